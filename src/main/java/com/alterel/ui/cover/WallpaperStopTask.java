/*
 * Runnable that hides the wallpaper activity's tips each time it runs.
 */
package com.alterel.ui.cover;

class WallpaperStopTask implements Runnable {
    final CustomWallPaperActivity activity;
    
    WallpaperStopTask(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.hideTips();
    }
}
