/*
 * Decides, item by item, which zips from a parsed list to fetch, and starts an UnzipDownloader for
 * each with its own ZipItemCallback, saving under the zip root plus the item id. An item is
 * fetched only when its id stays inside the zip root, it has not expired, and its version is newer
 * than the installed one. Wi-Fi-only items are held back when there is no Wi-Fi. The
 * downloadAllowed flag becomes the return value; it is reset on each call and cleared both here
 * and by callbacks.
 */
package com.ixvatra.security.update.zipdownload;

import android.content.Context;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.update.download.DebugLog;
import com.ixvatra.security.update.download.UnzipDownloader;
import com.ixvatra.security.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/*
 * 下载zip文件
 */
public class ZipItemsDownloader {
    private static ZipItemsDownloader instance = null;
    Context context;
    private String zipDir;
    
    boolean downloadAllowed = true;//默认的下载模式为下载全部的zip文件
    
    private ZipItemsDownloader() {
    	context = MoSecurityApplication.getInstance().getApplicationContext();
        // Same root as ZipFileManager's zipRootDir, so ids name the same folders in both classes.
        zipDir = UpdateManager.getInstance().getString(null) + "zipfiles" + File.separator;
        // File.mkdirs also returns false when the folder already exists, so the failure message is
        // logged then as well.
        boolean flag_mkdir_success = new File(zipDir).mkdirs();
        if (flag_mkdir_success) {
            ZipDownloadLogger.getInstance().log(" mkdir success " + zipDir);
        } else {
            ZipDownloadLogger.getInstance().log(" mkdir failure " + zipDir);
        }
    }
    
    public synchronized static ZipItemsDownloader getInstance() {
        if (instance == null) {
            instance = new ZipItemsDownloader();
        }
        return instance;
    }

    private boolean shouldDownload(String id) {
        boolean flag = true;
        if(id != null && NetControlStore.OPERATION_2.equals(id)) {
        	return flag;
        }
        return flag;
    }

    public boolean downloadItems(ArrayList items) {
    	/// 返回是否所有需要的zip包都可以下载
        //获取当前时间
        long currentTime = System.currentTimeMillis() / 1000;
        // currentTime is in seconds and is compared directly with item.validateTime. Example: an
        // item with validateTime Long.MAX_VALUE, the parser's value for a missing or zero field,
        // always passes.
        ZipDownloadLogger.getInstance().log("current time=" + currentTime);
        downloadAllowed = true;
        for (Iterator i = items.iterator(); i.hasNext();) {
        	ZipItem item = (ZipItem) i.next();
        	item.logItem();
            // Rejects empty ids and ids such as "../x" that would resolve outside the zip root, so
            // neither the save path nor deleteZip leaves it.
            if (!isInsideZipDir(item.id)) {
                ZipDownloadLogger.getInstance().log(" ZipItemsDownload skip invalid id " + item.id);
                continue;
            }
            String surl = item.url;///zip包的下载地址
            String sPath = zipDir + item.id;
            // The installed version comes from des.txt and is null when the folder is missing. The
            // check below needs the item unexpired and its version comparing above this one;
            // otherwise the item is only logged.
            String vrs = ZipFileManager.getInstance().getZipVersion(((ZipItem) (item)).id);
            ///如果没有过期且版本高于本地的zip版本，则下载这个zip包
            if (currentTime < item.validateTime && VersionUtils.compareVersions(item.version, vrs) > 0) {
                ZipDownloadLogger.getInstance().log(" oldv = " +vrs + " newv = "  + item.version);
                //判断是否需要下载
                if (shouldDownload(item.id)) {
                	///构建下载管理器
                    UnzipDownloader downloader = new UnzipDownloader(item.md5);
                    //如果指定了wifi下载，且当前没有wifi环境
                    if ((item.allowType != null && item.allowType.equals("wifi") && !NetworkUtils
                            .isWifiConnected(context))) {
                        ZipDownloadLogger.getInstance().log(" ZipItemsDownload can't download for have no wifi "
                                + item.id);
                        //仅在wifi有效的情况下再下载
                        downloadAllowed = false;
                        // Held-back items are neither deleted nor fetched, and the false result
                        // makes ZipDownloadManager set the Wi-Fi waiting flag.
                        continue;
                    }
                    // The old folder is removed before the download so the new contents are not
                    // mixed with the previous version's files.
                    ZipFileManager.getInstance().deleteZip(item.id);
                    //下载item对应的zip包
                    ZipDownloadLogger.getInstance().log(" ZipItemsDownload can download  "
                            + item.id);
                    ZipDownloadLogger.getInstance().log("surl="+surl);
                    /// 下载地址，本机存放路径，下载结果回调
                    downloader.start(surl, sPath, new ZipItemCallback(this, item, sPath), null);
                }

            } else {
                ZipDownloadLogger.getInstance().log(" oldv = " +vrs + " newv = "  + item.version);
            }
        }

        return downloadAllowed;
    }

    private boolean isInsideZipDir(String id) {
        if (id == null || id.length() == 0) {
            return false;
        }
        try {
            String base = new File(zipDir).getCanonicalPath();
            String target = new File(zipDir + id).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    final void reportOp2(String id) {
        if(id != null && NetControlStore.OPERATION_2.equals(id)) {
	        String value = "op2";
	        MonitorManager.getInstance().report(MonitorManager.EVENT_REPORT, value,null);
        }
    }

    /**
     * Only for op2, matched case-insensitively. Example: status 0 and version "2" log
     * "request=0&pushversion=2".
     */
    public void reportPushVersion(int status, String version, String id) {
    	if(id != null && id.equalsIgnoreCase(NetControlStore.OPERATION_2)) {
    		String message = "request=" + status + "&pushversion=" + version;
    		DebugLog.getInstance().logSilently(message);
    	}
    }
}
