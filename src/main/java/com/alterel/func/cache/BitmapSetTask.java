/*
 * Carries an image view and a bitmap so the assignment can be handed off as a Runnable; when run
 * it logs both hash codes, then sets the bitmap on the view.
 */
package com.alterel.func.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapSetTask implements Runnable {
    final ImageCache cache;
    final ImageView view;
    final Bitmap bitmap;

    BitmapSetTask(ImageCache cache, ImageView view, Bitmap bitmap) {
        this.cache = cache;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageCache.log("Succeed SetBitmap:" + view.hashCode() + ":bitmap:" + bitmap.hashCode());
        view.setImageBitmap(bitmap);
    }

}
