/*
 * Blurs a captured bitmap off the main thread and logs how long the blur took. The result goes to
 * the container's main handler inside a BlurResultTask, which also recycles this source bitmap.
 */
package com.alterel.ui.cover;

import android.graphics.Bitmap;

import com.alterel.util.LogUtils;

class BlurBitmapTask implements Runnable {

    final Bitmap bitmap;
    final CoverViewContainer container;

    BlurBitmapTask(CoverViewContainer container, Bitmap bitmap) {
        this.container = container;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        final Bitmap blured = BitmapBlur.blur(this.bitmap);
        LogUtils.logInfo(CoverViewContainer.TAG, "BoxBlurFilter time:" + (System.currentTimeMillis() - start));
        container.mainHandler.post(new BlurResultTask(this, blured));
    }
}
