/*
 * Waits until wallpaperView has been measured with a nonzero width and height, then shows the
 * image at imageFilePath once and unregisters itself. Returning true lets every frame draw,
 * including frames drawn before layout.
 */
package com.alterel.ui.cover;

import android.view.ViewTreeObserver;

class WallpaperPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CustomWallPaperActivity activity;

    WallpaperPreDrawListener(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public boolean onPreDraw() {
        int height = activity.wallpaperView.getMeasuredHeight();
        boolean notZero = height > 0;
        if(notZero) {
            int width = activity.wallpaperView.getMeasuredWidth();
            notZero = width > 0;
            if(notZero) {
                activity.showImage(activity.imageFilePath);
                ViewTreeObserver observer = activity.dateTextView.getViewTreeObserver();
                // The listener is removed through dateTextView's observer, which must be the one
                // it was added to.
                observer.removeOnPreDrawListener(this);
            }
        }
        return true;
    }
}
