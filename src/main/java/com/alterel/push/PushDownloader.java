/*
 * Fetches a push config file and parses it into an IniFile. The file's URL is UpdateManager's
 * download base URL with the timestamp appended. prepareDownload either downloads the file to the
 * UpdateCache path for that URL, or reuses the cached file if it was fetched less than a day ago,
 * and then loads it. downloadedFilePath is state shared by downloadFile and checkLocalCache, which
 * set it, and by loadUpdateInfo and deleteDownloadedFile, which read it. The int methods return 0
 * on success and -1 on failure.
 */
package com.alterel.push;

import android.text.TextUtils;

import com.alterel.launcher.UrlBuilder;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateCache;
import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.update.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class PushDownloader {
	private static final int CONNECT_TIMEOUT_MS = 60 * 1000;
	
	private String downloadedFilePath = null;
	private IniFile updateInfo = null;
	
	public IniFile getUpdateInfo() {
		return updateInfo;
	}

	public int prepareDownload(String timestamp, PushDownloadMethod method) {
		int result = -1;
		
		String baseUrl = UpdateManager.getInstance().getDownloadBaseUrl();
		// A missing base URL or timestamp returns -1 without touching any state.
		if(TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(timestamp)) return result;
		
		String url = baseUrl + timestamp; //组装下载路径
		if(method == PushDownloadMethod.METHOD_URLDOWNLOAD) { //根据下载方式，下载配置列表
			if(downloadFile(url) == 0 && loadUpdateInfo(downloadedFilePath) == 0) {
				result = 0;
			}
		} else if(method == PushDownloadMethod.METHOD_LOCALFILE) {
			if(checkLocalCache(url) == 0 && loadUpdateInfo(downloadedFilePath) == 0) {
				result = 0;
			}
		} else {
			// Any other method only reparses the path set by an earlier call. If there is none
			// yet, the result is -1.
			if(loadUpdateInfo(downloadedFilePath) == 0) {
				result = 0;
			}
		}
		return result;
	}

	/**
	 * The parameter holds the full URL that prepareDownload built, not a bare timestamp.
	 */
	private int downloadFile(String timestamp) {
		int result = -1;
		InputStream inputStream = null;
		if(TextUtils.isEmpty(timestamp)) return result;
		
		// The cache path comes from the URL before the suffix is added, so checkLocalCache finds
		// the file with the same URL.
		downloadedFilePath = getDownloadPath(timestamp);
		// The request URL gets UrlBuilder.baseUrl() appended after the cache path is computed, so
		// this suffix does not affect the cache key.
		String url = timestamp + UrlBuilder.baseUrl();

		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(CONNECT_TIMEOUT_MS);
			conn.setUseCaches(false);
			conn.connect();

			// Check for bad response code. Unlike HttpClient, URLConnection
			// doesn't throw an exception on 404s, etc.
			if (conn instanceof HttpURLConnection) {
				// A status of 400 or higher returns -1, but downloadedFilePath keeps the path set
				// above.
				if (((HttpURLConnection) conn).getResponseCode() >= 400) {
					return result;
				}
			}

			byte[] buffer = new byte[10240];
			inputStream = conn.getInputStream();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(downloadedFilePath);
				int rc = 0;
				while ((rc = inputStream.read(buffer)) > 0) {
					try {
						fos.write(buffer,0,rc);
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
				}
			} finally {
				if (fos != null)
					fos.close();
			}

			// Stores the download time under the URL. checkLocalCache uses it for the one-day
			// expiry.
			PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setRecentAction(timestamp, System.currentTimeMillis());
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return result;
	}
	
	private int loadUpdateInfo(String filePath) {
		int result = -1;
		if(!TextUtils.isEmpty(filePath)) {
			// updateInfo is replaced before parsing, so a failed load still leaves a new IniFile
			// behind for getUpdateInfo.
			updateInfo = new IniFile();
			if(updateInfo.loadFromFile(new File(filePath))) {
				result = 0;
			}
		}
		return result;
	}
	
	private String getDownloadPath(String url) {
		UpdateCache cache = UpdateCache.getInstance();
		return cache.getCacheFilePath(cache.getCacheKey(url));
	}
	
	private int checkLocalCache(String timestamp) {
		int result = -1;
		if(!TextUtils.isEmpty(timestamp)) {
			String path = getDownloadPath(timestamp);
			File file = new File(path);
			if(file.exists()) {
				Long lastTime = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getRecentAction(timestamp);
				long now = System.currentTimeMillis();
				// 86400000 ms is 24 hours. An older file is deleted and the method returns -1,
				// which the caller sees as a failure rather than a new download.
				if(now - lastTime > 86400000L) {
					file.delete();
				} else {
					downloadedFilePath = path;
					result = 0;
				}
			}
		}
		return result;
	}
	
	public void deleteDownloadedFile() {
		// Deletes whichever file the last download or cache check pointed at.
		if(!TextUtils.isEmpty(downloadedFilePath)) {
			File temp = new File(downloadedFilePath);
			temp.delete();
		}
	}

}
