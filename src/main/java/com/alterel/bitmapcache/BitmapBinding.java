/*
 * Holds one binding key and target pair, which CachedBitmap keeps in its list to track who
 * displays its bitmap.
 */
package com.alterel.bitmapcache;

class BitmapBinding {
    public int key = -1;
    public Object target = null;
    final CachedBitmap outer;

    public BitmapBinding(CachedBitmap cachedbitmap, int key, Object target) {
        this.outer = cachedbitmap;
        this.key = -1;
        this.target = null;
        this.key = key;
        this.target = target;
    }


}
