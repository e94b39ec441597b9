/*
 * On toggle, cancels any pending timeUpdater and tipsToggler, then shows the tips if tipsShown is
 * set and hides them otherwise. tipsShown is only read here.
 */
package com.alterel.ui.cover;

import com.alterel.ui.cover.wallpaper.WallpaperToggleListener;

class WallpaperToggleCallback implements WallpaperToggleListener
{
    final CustomWallPaperActivity activity;
    
    WallpaperToggleCallback(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public void onToggle() {
        activity.handler.removeCallbacks(activity.timeUpdater);
        activity.handler.removeCallbacks(activity.tipsToggler);
        boolean shown = activity.tipsShown;
        
        if(shown) {
            activity.showTips();
        }
        else {
            activity.hideTips();
        }
    }
}
