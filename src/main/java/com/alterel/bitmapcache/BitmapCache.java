/*
 * Keeps decoded bitmaps in memory in two tiers. The strong tier is a byte-bounded LRU cache sized
 * by init. Entries it evicts move into a 15-entry soft-reference map, whose bitmaps may still be
 * collected. get promotes hits: a soft hit that is still reachable moves back into the strong
 * tier. put and get do nothing until init has created the strong cache. remove and the evict
 * methods use it without a null check, so init must run first. Eviction by kind lets each entry
 * decide through unbind whether to leave, and recycles it through recycleIfEmpty.
 */
package com.alterel.bitmapcache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.Iterator;

public class BitmapCache {
	static String TAG = BitmapCache.class.getSimpleName();
	private static final int MAX_MEMORY_BYTES = 20*1024*1024;
	private static BitmapSizedCache memoryCache = null;
	private static final int LRU_CAPACITY = 15;
	/**
	 * BitmapSizedCache adds evicted entries to this map. Every access, here and there,
	 * synchronizes on the map itself.
	 */
	static LruSoftMap softCache = new LruSoftMap(LRU_CAPACITY, 0.75f, true);
	private static int cacheSize = 0;

	@SuppressLint("NewApi")
    public static void init(Context context){
		ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
		int memClass = 24;
		if(am != null){
			try{
				memClass = am.getMemoryClass();
			} catch (Exception e) {
			}
		}
		// LruCache refuses a size of 0, so an unknown memory class counts as 24 MB too.
		if (memClass <= 0) {
			memClass = 24;
		}
		
		// The budget is a sixth of the app's memory class. For example, 24 MB gives 4,194,304
		// bytes; any class above 120 MB hits the 20 MB cap.
		cacheSize = memClass*1024*1024/6;
		if(cacheSize > MAX_MEMORY_BYTES){
			cacheSize = MAX_MEMORY_BYTES;
		}
		
		memoryCache = new BitmapSizedCache(cacheSize);
	}
	
	/**
	 * Does nothing until init has created memoryCache.
	 */
	public static void put(String key, CachedBitmap bm){
		if(key != null && bm != null && memoryCache != null && key != null){
			memoryCache.put(key, bm);
		}
	}

	/**
	 * Decodes on the calling thread. A negative request id, a null key or resource id 0 is
	 * skipped.
	 */
	public static void putResourceBitmap(String key, Context context, int resId, int requestID) {
		if (requestID < 0 || key == null || resId == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory
				.decodeResource(context.getResources(), resId);
		BitmapCache.put(key, new CachedBitmap(bitmap, requestID, key));
	}
	
	public static CachedBitmap get(String key){
		CachedBitmap cache = null;
		if (key == null) {
			cache = null;
		}else if(key != null && memoryCache != null){
			// A strong hit is removed and put back. Both calls report evicted as false, so the
			// entry is not copied into the soft map.
			cache = (CachedBitmap)memoryCache.get(key);
			if(cache != null){
				memoryCache.remove(key);
                memoryCache.put(key, cache);
			}else{
				synchronized(softCache){
					cache = null;
					// A reference whose bitmap is still reachable is promoted back to the strong
					// tier and taken out of the soft map. A cleared reference is only removed, and
					// null is returned.
					SoftReference<CachedBitmap> ref = (SoftReference<CachedBitmap>)softCache.get(key);
					if(ref != null){
						cache = ref.get();
						if(cache != null){
							put(key,cache);
							softCache.remove(key);
							return cache;
						} else {
							softCache.remove(key);
						}
					}
				}
			}
		}
		
		return cache;
		
	}
	
	/**
	 * Clears the bitmap in both tiers before dropping the key.
	 */
	static void remove(String key){
		if(key != null){
			CachedBitmap removedBmp = (CachedBitmap)memoryCache.get(key);
			memoryCache.remove(key);
			if (removedBmp != null) {
				removedBmp.clear();
			}
			synchronized(softCache){
				SoftReference<CachedBitmap> ref = (SoftReference<CachedBitmap>)softCache.get(key);
				CachedBitmap softBmp = (ref != null) ? ref.get() : null;
				if (softBmp != null)
				{
					softBmp.clear();
					ref.clear();
				}
				softCache.remove(key);
			}
		}
	}
	
	public static void evictByKind(int kind){
		// Iterates a snapshot, because remove would otherwise change the map being iterated. An
		// entry is dropped and passed to recycleIfEmpty only when unbind(kind) returns true.
		Iterator<String> memoryIter = memoryCache.snapshot().keySet().iterator();
		String memoryKey = null;
		CachedBitmap cache = null;
		while(memoryIter.hasNext()){
			memoryKey = memoryIter.next();
			if(memoryKey != null){
                cache = (CachedBitmap)memoryCache.get(memoryKey);
                if (cache != null){
                    if(cache.unbind(kind)){
                        memoryCache.remove(memoryKey);
                        cache.recycleIfEmpty();
                    }
                }

			}
		}
		
		synchronized(softCache){
			// Keys come from a copy. On the access-ordered softCache, get reorders entries and
			// remove shrinks the map, and either would invalidate an iterator over softCache
			// itself.
			LruSoftMap localSoftCache = new LruSoftMap(softCache);
			Iterator<String> iter = localSoftCache.keySet().iterator();
			String key = null;
			SoftReference<CachedBitmap> ref = null;
			while(iter.hasNext()){
				key = iter.next();
				if(key != null){
					ref = (SoftReference<CachedBitmap>)softCache.get(key);
					cache = (ref != null) ? ref.get() : null;
					if(cache != null){
						if(cache.unbind(kind)){
							softCache.remove(key);
							cache.recycleIfEmpty();
							ref.clear();
						}
					}
				}
			}
		}
		
		System.gc();
	}
	
	/**
	 * Applies the same per-entry rule as evictByKind, to one key in both tiers.
	 */
	public static void evictKeyIfMatch(int kind, String key){
		if (key != null) {
			CachedBitmap cache = null;
			cache = (CachedBitmap)memoryCache.get(key);
			if (cache != null){
				if(cache.unbind(kind)){
					memoryCache.remove(key);
					cache.recycleIfEmpty();
				}
			}

			synchronized(softCache){
				SoftReference<CachedBitmap> ref = (SoftReference<CachedBitmap>)softCache.get(key);
				cache = (ref != null) ? ref.get() : null;
				if(cache != null){
					if(cache.unbind(kind)){
						softCache.remove(key);
						cache.recycleIfEmpty();
						ref.clear();
					}
				}
			}
		}
	}
	
}
