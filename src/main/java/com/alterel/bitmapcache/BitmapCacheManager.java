/*
 * Resolves a key to a bitmap by trying the in-memory BitmapCache, then a cache file on disk, then
 * a download if the caller allows one. A disk hit or finished download becomes a LoadRequest
 * queued on ConvertImageEngine, which hands the result to the BitmapTarget later. The load methods
 * therefore return only a memory hit and otherwise null. CacheCallback feeds downloaded bytes back
 * through storeBytes. The public methods lock on the singleton, so lookups and queueing run one at
 * a time.
 */
package com.alterel.bitmapcache;

import android.text.TextUtils;

import com.alterel.download.DownloadManager;
import com.alterel.download.cache.CacheDirProvider;

import java.io.File;

public class BitmapCacheManager
{
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static BitmapCacheManager instance;
  private static final String TAG = BitmapCacheManager.class.getSimpleName();

  public static BitmapCacheManager getInstance() {
    if (instance == null) {
      synchronized (BitmapCacheManager.class)
      {
        // The second null check inside the lock keeps two threads that both passed the first check
        // from building two managers.
        if (instance == null)
          instance = new BitmapCacheManager();
      }
    }
    return instance;
  }

  /**
   * Package-private so CacheCallback can hand over downloaded bytes. Null bytes queue nothing, and
   * sourceType 1 marks the request as carrying in-memory data.
   */
  void storeBytes(int requestId, String key, BitmapTarget target, byte[] bytes)
  {
    if (bytes != null)
    {
      LoadRequest request = new LoadRequest();
      request.requestId = requestId;
      request.key = key;
      request.target = target;
      request.sourceType = 1;
      request.data = bytes;
      ConvertImageEngine.getInstance().enqueue(request);
    }
  }

  /**
   * sourceType 0 marks the request as carrying a file path; a null path queues nothing.
   */
  private void storePath(int requestId, String key, BitmapTarget target, String path) {

    if (path != null)
    {
      LoadRequest request = new LoadRequest();
      request.requestId = requestId;
      request.key = key;
      request.target = target;
      request.sourceType = 0;
      request.filePath = path;

      ConvertImageEngine.getInstance().enqueue(request);
    }
  }

  public synchronized CachedBitmap loadBitmapWithFallback(int requestId, String key, BitmapTarget target, boolean allowDownload, String fallbackKey)
  {
    // A null or empty fallbackKey behaves exactly like loadBitmap.
    if (!TextUtils.isEmpty(fallbackKey))
      return fetchBitmapWithFallback(requestId, key, target, allowDownload, fallbackKey);

    return fetchBitmap(requestId, key, target, allowDownload);
  }

  public synchronized CachedBitmap loadBitmap(int requestId, String key, BitmapTarget target, boolean allowDownload)
  {
    return fetchBitmap(requestId, key, target, allowDownload);
  }

  // The cache file is named after the key's hash code in hex, then the last path segment of the
  // key without its extension, then the image extension with '.' replaced by '_' (defaults to
  // "_png"). The hash keeps keys that share a last segment apart.
  public synchronized File getCacheFile(String key)
  {
    String sdCacheDir = CacheDirProvider.getCacheDir();
    // With no cache directory there is no file, so the fetch methods skip the disk check and
    // download with a null file.
    if (sdCacheDir == null) {
      return null;
    }

    String extendName = ".png";
    int index = key.lastIndexOf(".");
    if (index >= 0) {
      extendName = key.substring(index);

    }

    if (!(
      (extendName.equals(".png")) || 
      (extendName.equals(".jpg")) || 
      (extendName.equals(".jpeg")) || 
      (extendName.equals(".bmp")) || 
      (extendName.equals(".gif")) || 
      (extendName.equals(".PNG")) || 
      (extendName.equals(".JPG")) || 
      (extendName.equals(".JPEG")) || 
      (extendName.equals(".BMP")) || 
      (extendName.equals(".GIF")))
      ) {
      extendName = ".png";
    }
    extendName = extendName.replace('.', '_');

    int slashIndex = key.lastIndexOf("/");
    if (slashIndex < 0)
      slashIndex = key.lastIndexOf("\\");
    String shortName;
    if (slashIndex < 0)
    {
      if (index >= 0)
        shortName = key.substring(0, index);
      else
        shortName = key;
    }
    else if (index >= 0)
    {
      // A dot before the last slash belongs to a directory name, so the whole last segment is
      // kept. For "a.b/c" the name ends in "c_png".
      if (slashIndex < index)
        shortName = key.substring(slashIndex + 1, index);
      else
        shortName = key.substring(slashIndex + 1);
    }
    else {
      shortName = key.substring(slashIndex + 1);
    }
    String name = Integer.toHexString(key.hashCode()) + "_" + shortName + extendName;

    return FileCache.getInstance().getFile(sdCacheDir, name);
  }

  private synchronized CachedBitmap fetchBitmap(int requestId, String key, BitmapTarget target, boolean allowDownload)
  {
    // A memory hit is returned directly and nothing is queued.
    CachedBitmap cb = BitmapCache.get(key);
    if (cb == null)
    {
      // This reduces to: key is non-null and non-empty.
      if ((key != null) && ((key == null) || (!key.equals(""))))
      {
        File file = getCacheFile(key);
        if ((file != null) && (file.exists()))
        {
          storePath(requestId, key, target, file.getAbsolutePath());
        }
        else
        {
          if (allowDownload) {
            DownloadManager.getInstance().onDownloadRequested();
            // The key is used both as the download key and as the URL.
            requestDownload(requestId, key, key, target, file);
          } else {
            // Only the DownloadManager counters record that a download was skipped.
            DownloadManager.getInstance().onDownloadSkipped();
          }

        }

      }

    }

    return cb;
  }

  private synchronized CachedBitmap fetchBitmapWithFallback(int requestId, String key, BitmapTarget target, boolean allowDownload, String fallbackKey)
  {
    CachedBitmap cb = BitmapCache.get(key);
    if (cb == null) {
      if ((key != null) && ((key == null) || (!key.equals(""))))
      {
        if ((fallbackKey != null) && ((fallbackKey == null) || (!fallbackKey.equals(""))))
        {
          File file = getCacheFile(key);
          File fallbackFile = getCacheFile(fallbackKey);
          if ((file != null) && (file.exists()))
          {
            storePath(requestId, key, target, file.getAbsolutePath());
          } else {
            // The fallback image is queued for the target, and the primary key is still
            // downloaded, so the target may receive two results.
            if ((fallbackFile != null) && (fallbackFile.exists())) {
              storePath(requestId, fallbackKey, target, fallbackFile.getAbsolutePath());
            }

            if (allowDownload) {
              DownloadManager.getInstance().onDownloadRequested();
              requestDownload(requestId, key, key, target, file);
            } else {
              DownloadManager.getInstance().onDownloadSkipped();
            }

          }

        }

      }

    }

    return cb;
  }

  private void requestDownload(int requestId, String key, String url, BitmapTarget target, File file) {
    // CacheCallback keeps this requestId and later reads the target back from the download
    // result's tag.
    DownloadManager.getInstance().download(new CacheCallback(this, requestId), key, url, file, target);
  }
}
