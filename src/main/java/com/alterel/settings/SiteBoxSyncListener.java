/*
 * Binder callback that asks the site box settings activity to bind its IPC service on every
 * activity event.
 */
package com.alterel.settings;

import com.alterel.sync.binder.BinderCallback;

class SiteBoxSyncListener implements BinderCallback {
	final SiteBoxSettingActivity activity;
	SiteBoxSyncListener(SiteBoxSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActivityEvent() {
		activity.bindIpcService();
	}
}
