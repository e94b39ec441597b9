/*
 * Base for the download classes. It holds the URL, target path, byte count, listener and a
 * volatile cancel flag, which subclasses fill in from start(). It also defines the status and
 * result codes passed to DownloadListener.onEvent. A start() call reports STATUS_START, then
 * STATUS_PROGRESS for each chunk, then one STATUS_FINISH whose value is RESULT_OK or an error
 * code. Static helpers classify the current network and, when DEBUG is on, check report rows
 * against a format table.
 */
package com.ixvatra.security.update.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alterel.kinfoc.ReportSwitch;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.NetworkUtils;

public abstract class AbstractDownloader {
	public static final int ERROR_FILE_OPEN = 1017;
	public static final int ERROR_FILE_NOT_FOUND = 1018;
	public static final int ERROR_TIMEOUT = 1019;
	public static final int ERROR_IO = 1020;

	/**
	 * HTTP 错误状态码加上此偏移后作为结果值
	 */
	public static final int RESULT_OFFSET = 2000;

	/**
	 * 当前网络（细分）
	 */
	public static final int NET_2G = 100;// 2G
	public static final int NET_3G = 101;// 3G
	public static final int NET_WIFI = 102;// WIFI
	public static final int NET_NONE = 103;// 无网络

	/**
	 * 状态值
	 */
	public static final int STATUS_START = 1;// 开始下载
	public static final int STATUS_PROGRESS = 2;// 正在下载
	public static final int STATUS_FINISH = 3;// 完成下载

	/**
	 * 结果值
	 */
	public static final int RESULT_900 = 900;
	/**
	 * In finish events, any value other than this one makes UnzipDownloader delete the downloaded
	 * file.
	 */
	public static final int RESULT_OK = 1000;// 下载成功
	public static final int RESULT_1001 = 1001;
	public static final int RESULT_CANCELLED = 1002;// 取消
	public static final int RESULT_1004 = 1004;// 解压失败
	public static final int RESULT_1005 = 1005;
	public static final int RESULT_WRITE_FAILED = 1006;// 写文件失败
	public static final int RESULT_1007 = 1007;
	public static final int RESULT_1008 = 1008;
	public static final int RESULT_MD5_MISMATCH = 1009;// md5不匹配
	public static final int RESULT_ERROR = 1010;// 下载错误
	public static final int RESULT_UNKNOWN_HOST = 1011;// 找不到Host
	public static final int RESULT_1012 = 1012;
	public static final int RESULT_1013 = 1013;
	public static final int RESULT_1014 = 1014;
	public static final int RESULT_1015 = 1015;
	public static final int RESULT_1016 = 1016;
	/**
	 * When false, reportData skips the format check and returns true.
	 */
	static boolean DEBUG = false;
	protected String url = null;
	protected String path = null;
	/**
	 * Volatile so that a value set from another thread is seen by the download loop, which polls
	 * it after each chunk through DownloadWriter.
	 */
	protected volatile boolean cancelled = false;
	/**
	 * Running total of bytes written, updated by the subclass download loops and sent with each
	 * progress and finish event.
	 */
	protected int downloadedBytes = 0;
	protected DownloadListener listener;
	/**
	 * Set from the exception message when HttpDownloader.download fails with an exception, and
	 * sent as the object of the failed finish event.
	 */
	protected String errorMessage;

	public AbstractDownloader() {

	}



	/**
	 * Subclasses report every outcome through l rather than by exception; arg goes on to download,
	 * where Md5HttpDownloader reads it as the expected MD5 string.
	 */
	public abstract boolean start(String url, String path, DownloadListener l,
			Object arg);

	public void setCancelled(final boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * 是否已经退出下载。
	 * <p>
	 * 下载线程需要定期检查此变量，以决定是否需要退出。
	 * 
	 * @return true 已退出，false 未退出
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public int getDownloadedBytes() {
		return downloadedBytes;
	}

	/**
	 * Returns false only when DEBUG is on and ReportSwitch rejects sReport for tableName. The
	 * rejection is logged with its likely causes and the raw row: the table is missing from the
	 * format asset, or the fields do not match it.
	 */
	public static boolean reportData(String tableName, String sReport) {
		if (DEBUG) {
			DebugLog.getInstance().logSilently(
					"tableName=" + tableName + "  sReport=" + sReport);
			if (!ReportSwitch.getInstance().checkFormat(tableName, sReport)) {
				DebugLog.getInstance().logSilently(String.format(
						"error error error error error error error error error error error error ",
						tableName));
				DebugLog.getInstance().logSilently(
						"   1. assets/"
								+ "kfmt.dat" + "文件中没有此表的定义");
				DebugLog.getInstance().logSilently(
						"   2. 上报数据的字段与assets/"
								+ "kfmt.dat" + "文件中的定义不符");
				DebugLog.getInstance().logSilently("原始数据: '" + sReport + "'");

				DebugLog.getInstance().logSilently(
						"查看定义: 'http://bi.example:81/concern/listpage?product_id="
								+ 11 + "&filter_code=" + tableName + "'");
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps connectivity to a NET_ code: no network gives NET_NONE and Wi-Fi gives NET_WIFI. A
	 * mobile link gives NET_3G or NET_2G, as decided by isMobile3G, so the initial NET_2G is
	 * always overwritten.
	 */
	public static short getNetworkType() {
		Context appContext = MoSecurityApplication.getInstance().getApplicationContext();
		boolean isConnected = NetworkUtils.isNetworkAvailable(appContext);
		short nNetType = NET_2G;
		if (isConnected) {
			if (NetworkUtils.isWifiConnected(appContext)) {
				nNetType = NET_WIFI;
			} else {
				if (isMobile3G(appContext)) {
					
					nNetType = NET_3G;
				} else {
					nNetType = NET_2G;
				}
			}
		} else {
			nNetType = NET_NONE;
		}

		return nNetType;
	}

	/**
	 * Only GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G. Any other subtype, including LTE, counts
	 * as 3G, as does a missing ConnectivityManager or missing active network info.
	 */
	private static boolean isMobile3G(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return true;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		default:
			return true;
		}
	}
}
