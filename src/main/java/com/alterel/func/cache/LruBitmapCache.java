/*
 * Bitmap cache keyed by string, backed by an LruCache subclass created with this instance and a
 * capacity. The public typed methods are synchronized on this instance, and the Object-typed
 * ObjectCache methods cast their arguments and delegate to them. get hides recycled bitmaps, and
 * remove recycles the bitmap it takes out, so a caller must not draw a bitmap after removing its
 * key.
 */
package com.alterel.func.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;

/**
 * 内存图片缓存
 */
public class LruBitmapCache implements ObjectCache {
    public static final String TAG = LruBitmapCache.class.getSimpleName();

    private LruCache cache;

    public LruBitmapCache(int capacity) {
        cache = new BitmapLruCache(this, capacity);
    }

    public synchronized boolean put(String key, Bitmap rawObject) {
        cache.put(key, rawObject);
        // Always reports success; an existing entry for the key is replaced.
        return true;
    }

    /**
     * 通过key来获取图标
     */
    public synchronized Bitmap get(String str) {
        Bitmap result = (Bitmap) cache.get(str);

        if (result != null && result.isRecycled()) {
            result = null;
        }
        return result;
    }

    /**
     * 通过key来删除
     */
    public synchronized void remove(String key) {
        Bitmap bitmap = (Bitmap) cache.remove(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.func.cache.ObjectCache#values()
     */
    @Override
    public Collection values() {
        // Returns the keys of a snapshot copy, not the bitmaps.
        return cache.snapshot().keySet();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.func.cache.ObjectCache#clear()
     */
    @Override
    public void clear() {
        cache.evictAll();
    }

    /**
     * 创建圖標的弱引用
     */
    protected Reference createRef(Bitmap object) {
        return new WeakReference(object);
    }

    public final synchronized Map snapshot() {
        // A copy of the current entries, so callers may iterate it while the cache changes.
        return cache.snapshot();
    }

    public int maxSize() {
        return cache.maxSize();
    }

    @Override
    public String toString() {
        if (cache != null) {
            return cache.toString();
        }
        return "Cache is empty";
    }

    @Override
    public void remove(Object key) {
        remove((String) key);
    }

    @Override
    public boolean replace(Object key, Object rawObject) {
        return put((String) key, (Bitmap) rawObject);
    }

    @Override
    public Object get(Object key) {
        return get((String) key);
    }

}
