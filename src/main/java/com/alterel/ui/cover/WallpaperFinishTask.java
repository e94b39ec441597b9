/*
 * Ends the wallpaper activity with RESULT_OK, so a caller that started it for a result receives
 * success.
 */
package com.alterel.ui.cover;

import android.app.Activity;

class WallpaperFinishTask implements Runnable {
    final CustomWallPaperActivity activity;
    
    WallpaperFinishTask(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // Reported to the caller before finishing.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
