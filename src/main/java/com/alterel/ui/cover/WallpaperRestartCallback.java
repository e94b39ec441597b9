/*
 * On restart, shows the tips, drops any pending timeUpdater and tipsToggler, and posts tipsToggler
 * 500 ms later, so only that one toggle is pending.
 */
package com.alterel.ui.cover;

import com.alterel.ui.cover.wallpaper.WallpaperRestartListener;

class WallpaperRestartCallback implements WallpaperRestartListener
{
    final CustomWallPaperActivity activity;
    
    WallpaperRestartCallback(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public void onRestart() {
        activity.showTips();
        activity.handler.removeCallbacks(activity.timeUpdater);
        activity.handler.removeCallbacks(activity.tipsToggler);
        long millis = 500;
        activity.handler.postDelayed(activity.tipsToggler, millis);
    }
}
