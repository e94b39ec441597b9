package com.alterel.func.cache;

/**
 * Settings of the ImageLoader: its worker threads and its cache capacity in bytes.
 */
public class ImageLoaderConfig {

    public int threadCount = 1;

    public int cacheSize;
}
