/*
 * Static helpers that send each message to CmLogger under a fixed tag per topic. The privacy,
 * update and cloud-config helpers are gated by constant flags, all set to true. logInfoc also
 * writes to logcat when KInfocSettings.debugEnabled is set.
 */
package com.alterel.launcher;

import android.util.Log;

import com.alterel.kinfoc.KInfocSettings;
import com.alterel.util.CmLogger;

public class DebugLog {

	private static final boolean PRIVACY_LOG_ENABLED = true;
	public static void logPrivacy(String msg) {
		if (PRIVACY_LOG_ENABLED) {
			CmLogger.logWithoutTag("Privacy", msg);
		}
	}
	
	private static final boolean UPDATE_LOG_ENABLED = true;
	public static void logUpdate(String msg) {
		if (UPDATE_LOG_ENABLED) {
			CmLogger.logWithoutTag("UpdateLog", msg);
		}
	}
	private static final boolean CLOUD_LOG_ENABLED = true;
	public static void logCloudCfg(String msg) {
		if (CLOUD_LOG_ENABLED) {
			CmLogger.logWithoutTag("CloudCfgLog", msg);
		}
	}
	
	public static void logRoot(String msg) {
	      CmLogger.logWithoutTag("ROOT", msg);
	}
	
	public static void logInfoc(String msg) {
		if (KInfocSettings.debugEnabled) {
			Log.d("KInfoc", msg);
		}
		// This runs whatever the debug flag is, so Infoc messages reach CmLogger even when logcat
		// output is off.
		CmLogger.logWithoutTag("INFOC", msg);
	}
	
	public static void logGiftbox(String msg) {
			CmLogger.logWithoutTag("GIFTBOX", msg);
	}
	
	public static void logAdmob(String msg) {
			CmLogger.logWithoutTag("ADMOB", msg);
	}
}
