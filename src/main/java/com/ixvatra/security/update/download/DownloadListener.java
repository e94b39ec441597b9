package com.ixvatra.security.update.download;

/**
 * Callback of the downloaders (HttpDownloader, Md5HttpDownloader, UnzipDownloader, HttpPostTask).
 * type: 1 started, 2 progress, 3 finished. code: AbstractDownloader.RESULT_OK (1000) or an error
 * (1002 cancelled, 1004 unzip, 1006 write, 1009 md5, 1010 error, 1011 unknown host, 1017-1020,
 * 2000 + HTTP status). bytes: bytes downloaded so far. msg: the body or an error message, if any.
 */
public interface DownloadListener {
    void onEvent(int type, int code, int bytes, Object msg);
}
