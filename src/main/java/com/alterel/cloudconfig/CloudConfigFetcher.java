package com.alterel.cloudconfig;

import android.text.TextUtils;

/**
 * 云端配置项的实时获取
 * 
 */
@Deprecated
public class CloudConfigFetcher {

    private static CloudConfigFetcher instance = null;
    static boolean enabled = false;

    private CloudConfigFetcher() {
    }

    public static CloudConfigFetcher getInstance() {
        if (instance == null) {
            instance = new CloudConfigFetcher();
        }
        return instance;
    }

    /**
     * Returns without doing anything when id or token is empty. Otherwise a FileDownloadTask is built
     * with this fetcher and the callback.
     */
    public void fetch(String id, String token, FileDownloadCallback callback) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }

        new FileDownloadTask(this, callback);
    }

}
