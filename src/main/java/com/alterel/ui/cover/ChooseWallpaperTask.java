/*
 * Runnable that, when run, makes LockerService force the cover to show, using the
 * ChooseWallpaperActivity it was built with.
 */
package com.alterel.ui.cover;

class ChooseWallpaperTask implements Runnable
{
    final ChooseWallpaperActivity activity;
	
	ChooseWallpaperTask(ChooseWallpaperActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		LockerService.forceShowCover(activity);
	}
}
