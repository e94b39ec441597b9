/*
 * Runnable that closes the wallpaper settings activity by calling finish when it is run.
 */
package com.alterel.settings;

class WallpaperFinishTask implements Runnable {
	final WallpaperSettingsActivity activity;
	WallpaperFinishTask(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
      activity.finish();
	}
	
}
