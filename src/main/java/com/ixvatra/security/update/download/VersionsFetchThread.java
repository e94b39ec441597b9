/*
 * Background thread that downloads the versions file: it deletes any old file at
 * NetReqManager.downloadPath and starts an HttpDownloader on the static defaultUrl plus
 * UrlBuilder.urlForAid(), with the NetReqManager singleton as the listener.
 */
package com.ixvatra.security.update.download;

import com.alterel.launcher.UrlBuilder;

import java.io.File;

class VersionsFetchThread extends Thread {
    final NetReqManager manager;
    
    VersionsFetchThread(NetReqManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        HttpDownloader downloader = null;
        try {
            // Creates the address manager when the manager has none yet.
            if(manager.ipManager == null) {
                manager.ipManager = new ServerAddressManager();
            }
            DebugLog.getInstance().logSilently("getversions, begin, url = "+NetReqManager.defaultUrl + " path = "+NetReqManager.downloadPath);

            downloader = new HttpDownloader();
            final File file = new File(NetReqManager.downloadPath);
            file.delete();
            downloader.start(NetReqManager.defaultUrl + UrlBuilder.urlForAid(), NetReqManager.downloadPath, NetReqManager.instance, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
