/*
 * Strong tier of BitmapCache, limited by bytes rather than entry count. Each entry costs its row
 * bytes times its height, so the limit passed from init is a byte budget.
 */
package com.alterel.bitmapcache;

import android.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapSizedCache extends LruCache<String, CachedBitmap> {
	public BitmapSizedCache(int sizeLimit){
		super(sizeLimit);
	}
	
	@Override
	protected int sizeOf(String id,CachedBitmap bitmap){
        if(bitmap != null){
            // For example, an entry 100 rows high with 400 row bytes costs 40,000 of the budget.
            return bitmap.getRowBytes()*bitmap.getHeight();
        }else{
            return 0;
        }
	}

	// evicted bitmaps move to the soft-reference cache
	@Override
	protected void entryRemoved(boolean evicted, String id, CachedBitmap oldValue, CachedBitmap newValue){
		// Only evictions caused by the size limit feed the soft map. Calls to remove, and puts
		// that replace an existing key, pass evicted as false, so those values get no soft copy.
		if(oldValue != null){
			if(evicted){
				synchronized(BitmapCache.softCache){
					BitmapCache.softCache.put(id, new SoftReference<>(oldValue));
				}
			}
		}
	}
}
