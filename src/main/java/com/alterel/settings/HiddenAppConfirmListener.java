/*
 * Applies the apps collected in the activity's hiddenList when the dialog is confirmed. Each app
 * is added as a row, removed from the available pool and marked hidden through the sync IPC
 * service, with a single list refresh at the end.
 */
package com.alterel.settings;

import android.content.DialogInterface;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.synipc.SyncIpcManager;

import java.util.Iterator;

class HiddenAppConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final HiddenAppClickListener owner;
	
	HiddenAppConfirmListener(HiddenAppClickListener owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		
		if (owner.adapter.activity.hiddenList.size() > 0) {
	    	Iterator itr = owner.adapter.activity.hiddenList.iterator();
	    	while (itr.hasNext()) {
	    		AppFileterModel model = (AppFileterModel)itr.next();
	    		owner.adapter.addItem(model);
	    		owner.adapter.activity.appList.remove(model);
	    		// A failed remote update is swallowed, and the row stays added locally regardless.
	    		try {
	                SyncIpcManager.getInstance().getService().updateCustomApp(model.getPackageName(), true, false, false);
	            } catch (Exception e) {
	              //empty
	            }
	    	}
	    	owner.adapter.notifyDataSetChanged();
		}
    }
}
