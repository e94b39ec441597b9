/*
 * Dialog button listener that runs the supplied action on click; with a null action, the click
 * does nothing.
 */
package com.alterel.settings;

import android.content.DialogInterface;

class SiteBoxConfirmListener implements  DialogInterface.OnClickListener {
	final SiteBoxSettingActivity activity;
	final Runnable action;
	SiteBoxConfirmListener(SiteBoxSettingActivity activity,Runnable action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (action != null) {
			action.run();
		}
	}
	
}
