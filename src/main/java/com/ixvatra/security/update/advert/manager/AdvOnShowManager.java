/*
 * Fetches the on-show advert JSON into a fixed local data file in the same way as the launch
 * manager. download stores the wanted version and starts an HttpDownloader with the singleton as
 * listener. Only end callbacks (type 3) act: code 1000 saves the version, raises the on-show new
 * flag and fires TYPE_ADV_DATA_UPDATED with ON_SHOW_VERSION_KEY, while code 1011 can trigger one
 * retry through an IP-based URL.
 */
package com.ixvatra.security.update.advert.manager;

import android.content.Context;

import com.alterel.launcher.UrlBuilder;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.advert.AdvConstants;
import com.ixvatra.security.update.download.DownloadListener;
import com.ixvatra.security.update.download.HttpDownloader;
import com.ixvatra.security.update.download.NetReqManager;
import com.ixvatra.security.util.NetworkUtils;

import java.io.File;

public class AdvOnShowManager implements DownloadListener {
	private static AdvOnShowManager instance = null;
	/**
	 * The first 1011 always qualifies; after a retry at time t, another is allowed only once the
	 * clock passes t + 600000 ms.
	 */
	private long lastFailureTime = 0;
	private String baseUrl = UpdateManager.getInstance().getServerUrl();
	private String ONSHOW_PATH = "locker/onshow.php";
	/**
	 * Swapped for buildUrl's IP form during a retry and set back to baseUrl + ONSHOW_PATH at every
	 * end callback.
	 */
	private String url = baseUrl + ONSHOW_PATH;

	private Context context = null;
	private String localPath = null;
	private String LOCAL_FILE_NAME = "advonshowfile";
	/**
	 * Set by each download call; written to preferences on success and included in every reported
	 * result.
	 */
	private String version = null;

	public String getLocalPath() {
		return localPath;
	}

	private AdvOnShowManager() {
		DebugLog.getInstance().logDebug("constructor AdvOnShowManager");
		context = MoSecurityApplication.getInstance()
				.getApplicationContext();
		localPath = UpdateManager.getInstance().getDataFilePath(
				LOCAL_FILE_NAME);
	}

	public synchronized static AdvOnShowManager getInstance() {
		if (instance == null) {
			instance = new AdvOnShowManager();
		}

		return instance;
	}

	@Override
	public void onEvent(int nType, int nCode, int nLen, Object obj) {
		try {
			String errMsg = "";
			if (nCode != 1000) {
				if (obj != null && obj instanceof String) {
					errMsg = (String) obj;
				}
				DebugLog.getInstance().logDebug(
						"error msg = " + errMsg + " nType = " + nType);
			}

			if (nType == 1) {
				DebugLog.getInstance().logDebug("type begin download");
			} else if (nType == 2) {

			} else if (nType == 3) {
				// Restored before success or failure handling, so an IP URL serves at most one
				// attempt unless a new retry sets it again.
				url = baseUrl + ONSHOW_PATH;
				DebugLog.getInstance().logDebug(
						" AdvOnShowManager type end download");
				if (nCode == 1000) {

					onDownloadSuccess();

				} else {
					onDownloadFailure(nType, nCode, nLen, obj);
				}
			}
		} catch (Exception e) {
			// Swallowed so the listener callback never throws into the downloader.
			e.printStackTrace();
		}

	}

	private void onDownloadSuccess() {
		DebugLog.getInstance().logDebug(
				"AdvOnShowManager: download data file success");
		File file = new File(localPath);
		// Only logged; the version and flag below are saved even if the file is missing.
		if (!file.isFile() || !file.exists()) {
			DebugLog.getInstance().logDebug("not exist " + localPath);
		}

		PrefsManager prefsMgr = PrefsManager.getInstance(context);
		prefsMgr.setAdvOnshowDataVersion(this.version);
		prefsMgr.setAdvOnshowDataVersionIsNew(true);

		// 通知设置广告的展示
		MonitorManager
				.getInstance()
				.triggerEvent(MonitorManager.TYPE_ADV_DATA_UPDATED,
						AdvConstants.ON_SHOW_VERSION_KEY,
						null);
		reportResult(0, this.version);
	}

	private void onDownloadFailure(int nType, int nCode, int nLen, Object obj) {
		DebugLog.getInstance().logDebug("download failure");
		if (nType == 3) {
			if (nCode == 1011
					&& System.currentTimeMillis() - lastFailureTime > 600000
					&& version != null) {
				lastFailureTime = System.currentTimeMillis();
				url = buildUrl();
				download(version);
				DebugLog.getInstance().logDebug(
						"AdvOnShowManager  download failure, because of unknow host");
			}
		}

		// Reported even when a retry was just started, so a retried failure logs its code too.
		reportResult(nCode, version);

	}

	/**
	 * Logs ncode= followed by the code and &nver= followed by the version through logSilently, and
	 * does nothing else.
	 */
	public void reportResult(int nCode, String version) {
		StringBuilder build = new StringBuilder();

		build.append("ncode=");
		build.append(nCode);
		build.append("&nver=");
		build.append(version);
		com.ixvatra.security.update.download.DebugLog.getInstance().logSilently(
				build.toString());
	}

	/**
	 * Uses plain http with an address from NetReqManager; only the 1011 retry calls it.
	 */
	private String buildUrl() {
		StringBuilder build = new StringBuilder();

		build.append("http://");
		build.append(NetReqManager.getInstance().pickIp());
		build.append("/");
		build.append(ONSHOW_PATH);

		return build.toString();
	}

	public void download(String newVer) {

		version = newVer;
		boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
		// url is always non-null here, so without Wi-Fi the call returns before downloading,
		// retries included.
		if (!isWifiConnected && url != null) {
			return;
		}
		try {
			DebugLog.getInstance().logDebug(
					"AdvOnShowManager, begin, url = " + url + " path = "
							+ localPath);
			HttpDownloader download = new HttpDownloader();
			String requestUrl = url + UrlBuilder.searchUrl();
			DebugLog.getInstance().logDebug(
					"AdvOnShowManager, begin, url = " + requestUrl);
			// Passes the static instance as listener, so results come back through onEvent.
			download.start(requestUrl, localPath, instance, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
