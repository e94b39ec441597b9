package com.alterel.ui.cover;

class WallpaperFinishTask implements Runnable {
    final CustomWallPaperActivity activity;
    
    WallpaperFinishTask(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // -1 is Activity.RESULT_OK, reported to the caller before finishing.
        int result = -1;
        activity.setResult(result);
        activity.finish();
    }
}
