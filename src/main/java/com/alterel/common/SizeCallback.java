package com.alterel.common;

/**
 * Receives the sizes GetSizeAsyncTask counted, on its background thread.
 */
public interface SizeCallback {

    /**
     * sizes: [0] bytes, [1] folders, [2] files, as FileOps.scanSize fills them.
     */
    void onResult(long[] sizes);
}
