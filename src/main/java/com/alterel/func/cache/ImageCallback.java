package com.alterel.func.cache;

import android.graphics.Bitmap;

/**
 * Told by an ImageCache request when its image was loaded in the background.
 */
public interface ImageCallback {

    /**
     * @param key    the key the image was requested with
     * @param bitmap the loaded image, null when it could not be loaded
     * @param extra  the extra object given with the request
     */
    void onImageLoaded(String key, Bitmap bitmap, Object extra);
}
