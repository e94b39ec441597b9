/*
 * Callback that receives a loaded CachedBitmap, or null when a download fails.
 */
package com.alterel.bitmapcache;

public abstract interface BitmapTarget
{
  public abstract Object getTag();

  public abstract void onLoaded(CachedBitmap cachedBitmap);

  public abstract boolean isCancelled();
}
