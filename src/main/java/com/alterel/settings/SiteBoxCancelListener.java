/*
 * Dialog button listener for the site box screen whose click handler takes no action of its own.
 */
package com.alterel.settings;

import android.content.DialogInterface;

class SiteBoxCancelListener implements DialogInterface.OnClickListener {
	final SiteBoxSettingActivity activity;
	SiteBoxCancelListener(SiteBoxSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
}
