/*
 * Downloads the resource description file on a background thread, appending
 * UrlBuilder.urlWithAid() to the manager's current URL and saving to its downloadZipFilePath; the
 * ZipDownloadManager singleton receives the result events.
 */
package com.ixvatra.security.update.zipdownload;

import com.alterel.launcher.UrlBuilder;
import com.ixvatra.security.update.download.HttpDownloader;

/*
 * 获取广告资源的线程，下载资源描述文件
 * */
class AdResourceThread extends Thread {
	final ZipDownloadManager manager;

	AdResourceThread(ZipDownloadManager man) {
		manager = man;
	}

	@Override
	public void run() {
		try {
			// Created here so that parseDownloadedFile, which has no null check, finds a parser
			// when the end event arrives.
			if (manager.parser == null) {
				manager.parser = new ItemListParser();
			}
			ZipDownloadLogger.getInstance().log("GetAdResource, begin, url = " + manager.surl + " path = " + manager.downloadZipFilePath);

			HttpDownloader aDownloader = new HttpDownloader();

			String surl = manager.surl + UrlBuilder.urlWithAid();
			ZipDownloadLogger.getInstance().log("GetAdResource, begin, url = " + surl);
			/// 文件下载到本机的地址 ，下载结果回调观察者listener
			aDownloader.start(surl, manager.downloadZipFilePath, ZipDownloadManager.instance, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
