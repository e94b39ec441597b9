/*
 * Runnable that shows the wallpaper activity's tips each time it runs.
 */
package com.alterel.ui.cover;

class WallpaperStartTask implements Runnable {
    final CustomWallPaperActivity activity;
    
    WallpaperStartTask(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.showTips();
    }
}
