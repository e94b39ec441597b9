/*
 * An access-ordered LinkedHashMap used as BitmapCache's soft-reference tier, capped at 15 entries.
 * When an insert raises the size to 16, the eldest entry is removed. If its bitmap is still
 * reachable, both the bitmap and its reference are cleared first.
 */
package com.alterel.bitmapcache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class LruSoftMap<K,V> extends LinkedHashMap<K,V> {

    private static final long serialVersionUID = 1173791871939464793L;

    public LruSoftMap(int initialCapacity, float loadFactor, boolean accessOrder){
        super(initialCapacity, loadFactor, accessOrder);
    }
    
    /**
     * The copy keeps the entries but uses insertion order. evictByKind uses it only to iterate
     * keys.
     */
    public LruSoftMap (LruSoftMap map)
    {
        super(map);
    }
    
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if(size() > 15){
            SoftReference<CachedBitmap> ref = (SoftReference<CachedBitmap>)eldest.getValue();
            CachedBitmap bmp = (ref != null) ? ref.get() : null;
            if(bmp != null){
                    bmp.clear();
                    ref.clear();
            }
            return true;
        }
        return false;
    }
}
