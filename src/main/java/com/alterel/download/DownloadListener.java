package com.alterel.download;

/**
 * Follows one download of DownloadManager. Both methods run on the download thread.
 */
public interface DownloadListener {

    /**
     * total is -1 while the server has not told the length.
     */
    void onProgress(int requestId, String key, long nReaded, long nTotal);

    void onComplete(String key, DownloadResult result);
}
