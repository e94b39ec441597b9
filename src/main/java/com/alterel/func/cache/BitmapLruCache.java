package com.alterel.func.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The LRU store behind LruBitmapCache, sized by the bytes of the bitmaps it holds.
 */
class BitmapLruCache extends LruCache {

    final LruBitmapCache owner;

    BitmapLruCache(LruBitmapCache owner, int capacity) {
        super(capacity);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        if (bitmap == null || bitmap.isRecycled()) {
            return 1;
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
