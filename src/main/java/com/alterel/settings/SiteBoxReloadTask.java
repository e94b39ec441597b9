/*
 * Runnable that calls toggleSiteNav on the site box settings activity whenever it is run.
 */
package com.alterel.settings;

class SiteBoxReloadTask implements Runnable {
	final SiteBoxSettingActivity activity;
	SiteBoxReloadTask(SiteBoxSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.toggleSiteNav();
	}
}
