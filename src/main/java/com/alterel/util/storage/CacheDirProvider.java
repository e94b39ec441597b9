package com.alterel.util.storage;

/**
 * The image cache folder under the name the file cache uses; the folder itself is decided by
 * com.alterel.download.cache.CacheDirProvider.
 */
public class CacheDirProvider extends com.alterel.download.cache.CacheDirProvider {

    private CacheDirProvider() {
    }
}
