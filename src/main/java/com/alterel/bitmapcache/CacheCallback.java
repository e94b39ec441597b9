/*
 * Bridges a finished download back to BitmapCacheManager. On success, the downloaded bytes and the
 * BitmapTarget carried as the result's tag go to storeBytes for asynchronous decoding. On failure
 * the target gets onLoaded(null), and progress reports are ignored.
 */
package com.alterel.bitmapcache;

import com.alterel.download.DownloadListener;
import com.alterel.download.DownloadResult;
import com.alterel.download.DownloadStatus;

class CacheCallback
  implements DownloadListener
{
  final BitmapCacheManager owner;
  final int requestId;

  CacheCallback(BitmapCacheManager owner, int requestId)
  {
    this.owner = owner;
    this.requestId = requestId;
  }

  @Override
  public void onProgress(int requestId, String key, long nReaded, long nTotal)
  {
  }

  @Override
  public void onComplete(String key, DownloadResult result) {
    if (DownloadStatus.Succeed != result.getStatus()) {
      Object tag = result.getTag();
      if ((tag != null) && ((tag instanceof BitmapTarget))) {
        ((BitmapTarget)tag).onLoaded(null);
      }
    } else {
      try {
        byte[] bytes = result.getData();
        Object tag = result.getTag();
        if ((tag != null) && ((tag instanceof BitmapTarget)) && 
          (bytes != null)) {
          BitmapTarget target = (BitmapTarget)tag;
          // Uses the requestId fixed at construction, not anything taken from the result.
          this.owner.storeBytes(this.requestId, key, target, bytes);
        }
      } catch (Exception e) {
      }
    }
  }
}
