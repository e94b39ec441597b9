/*
 * Receives the download events for a single zip item and acts only on the end event (type 3). On
 * success (1000) it stores the item's expiry in NetControlStore, reports the version and op2
 * events, and saves the item version in preferences. On failure it clears the owner's
 * downloadAllowed flag and reports the error code. A non-success code on any event is logged,
 * along with its message when that message is a String.
 */
package com.ixvatra.security.update.zipdownload;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.update.download.DownloadListener;

/**
 * 下载到每个zip包的回调函数
 * 
 */
class ZipItemCallback implements DownloadListener {

    final ZipItemsDownloader owner;
    final ZipItem item;
    final String savePath;

    ZipItemCallback(ZipItemsDownloader n, ZipItem item, String savePath) {
        this.owner = n;
        this.item = item;
        this.savePath = savePath;
    }

    @Override
    public void onEvent(int nType, int resultType, int param3, Object param4) {
        // 1000 表示下载成功
        if (resultType != 1000) {
            String error = "";
            if (param4 != null && param4 instanceof String) {
                error = (String) param4;
            }
            ZipDownloadLogger.getInstance().log("error msg = " + error + " nType = " + nType);
        }

        // 3 表示下载结束
        if (nType == 3) {
            ZipDownloadLogger.getInstance().log("type end download");
            if (resultType == 1000) {//下载成功
                ZipDownloadLogger.getInstance().log("xxxx success " + item.id + " spath = " + savePath);
                NetControlStore.getInstance().setExpireTime(item.id, item.validateTime);
                owner.reportPushVersion(0, item.version, item.id);
                owner.reportOp2(item.id);
                // A single preference holds the version, so each successful item overwrites the
                // value stored by the previous one.
                PrefsManager.getInstance(owner.context).setZipFileVersion(item.version);

            } else {//下载失败
                ZipDownloadLogger.getInstance().log("aaa failure " + item.id);
                // 下载失败，标记为未能全部下载
                owner.downloadAllowed = false;
                owner.reportPushVersion(resultType, item.version, item.id);
            }

        }
    }

}
