/*
 * Handles clicks in the hidden-app list and reads the row position from the view tag. The cancel
 * button un-hides the row's app through the sync IPC service, returns its model to the activity's
 * pool of available apps and refreshes the list. The icon opens one dialog that lists the
 * available apps sorted by label, and its confirm button applies the activity's hiddenList through
 * HiddenAppConfirmListener.
 */
package com.alterel.settings;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.util.Collections;

class HiddenAppClickListener implements android.view.View.OnClickListener {
	
	final HiddenAppBoxAdapter adapter;
	
	HiddenAppClickListener(HiddenAppBoxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onClick(View v) {
        // The tag must be an Integer row position, and a missing tag throws on unboxing.
        int item_position = (Integer) (v.getTag());
        AppFilterItem item = adapter.getEntry(item_position);
    	if (v.getId() == R.id.app_cancel) {
    		// delete
    		if (item.model != null) {
    		    // The row moves locally only after the remote call returns. If any step throws,
    		    // the exception is swallowed silently.
    		    try {
                    SyncIpcManager.getInstance().getService().updateCustomApp(item.model.getPackageName(), false, false, false);
                    adapter.items.remove(item_position);
                    adapter.activity.appList.add(item.model);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                  //empty
                }
        		    
    		}
    	} else if (v.getId() == R.id.app_icon) {
    		// Only one dialog at a time: a tap while it is still showing does nothing.
    		if (adapter.activity.dialog != null
                    && adapter.activity.dialog.isShowing()) {
                return;
            }
    		AlertDialogBuilder diaog = new AlertDialogBuilder(adapter.activity);
            View content = View.inflate(adapter.activity, R.layout.cover_setting_hidden_app_dialog, null);
            ListView list = (ListView)content.findViewById(R.id.list);
            list.setAdapter(adapter.activity.listAdapter);
            diaog.setView(content, 0,0,0,0);
            list.setOnItemClickListener(adapter.activity.itemClickListener);
            Collections.sort(adapter.activity.appList, new AppNameComparator(this));
            // Cleared so that choices from an earlier dialog are not applied again on confirm.
            adapter.activity.hiddenList.clear();
            diaog.setPositiveButton(R.string.confirm, new HiddenAppConfirmListener(this));
            
            TextView title = new TextView(adapter.activity);
            title.setGravity(Gravity.CENTER);
            title.setText(R.string.dialog_choose_apps_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            title.setTextColor(0xFF676767);
            title.setPadding(0, DisplayUtils.dipToPx(adapter.activity.getApplicationContext(), 15), 0, 0);
            diaog.setCustomTitle(title);
            
            // Stored on the activity so the showing check above sees it on the next tap.
            adapter.activity.dialog = diaog.create();
            adapter.activity.dialog.show();
    	}
    }
}
