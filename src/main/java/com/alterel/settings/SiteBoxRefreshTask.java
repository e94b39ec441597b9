/*
 * Runnable that calls toggleSiteNav on the site box settings activity when it is run.
 */
package com.alterel.settings;

class SiteBoxRefreshTask implements Runnable {
	final SiteBoxSettingActivity activity;
	SiteBoxRefreshTask(SiteBoxSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.toggleSiteNav();
	}
}
