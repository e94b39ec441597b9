/*
 * Runs on the container's main handler after BlurBitmapTask. A non-null blurred bitmap becomes
 * capturedBitmap and the wallpaper mask's background; then the unblurred source is recycled and
 * the background is marked captured.
 */
package com.alterel.ui.cover;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class BlurResultTask implements Runnable {

    final Bitmap bitmap;
    final BlurBitmapTask task;

    BlurResultTask(BlurBitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.bitmap != null) {
            task.container.capturedBitmap = this.bitmap;
            if (task.container.wallpaperMask != null) {
                // The mask is hidden while its background is swapped and shown again after.
                task.container.wallpaperMask.setVisibility(View.INVISIBLE);
                task.container.wallpaperMask.setBackgroundDrawable(new BitmapDrawable(task.container.context.getResources(), task.container.capturedBitmap));
                task.container.wallpaperMask.setVisibility(View.VISIBLE);
            }
        }
        if (!task.bitmap.isRecycled()) {
            task.bitmap.recycle();
        }
        // backgroundCaptured is set even when the blur returned null.
        task.container.backgroundCaptured = true;
    }
}
