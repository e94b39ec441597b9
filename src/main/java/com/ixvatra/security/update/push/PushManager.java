/*
 * Singleton front end that registers the device's push id and reports actions to the server
 * through a PushReportBase, here a GcmPushReporter. registerOrReport either starts registration
 * or, when the device is already registered and a report is due, runs a RegisterTask off the
 * calling thread. That task calls back into registerDevice. registerDevice and reportAction are
 * synchronized, retry the reporter call up to a fixed count, and stop at the first true result.
 */
package com.ixvatra.security.update.push;

import android.text.TextUtils;

import com.base.config.FeatureSwitch;
import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.update.push.gcm.GcmPushReporter;

public class PushManager {

	// 上报接口尝试最大尝次数
	private static final int MAX_REG_ATTEMPTS = 2;
	private static final int MAX_ACTION_ATTEMPTS = 1;
	private static PushManager instance = null;

	public static final int ONE_DAY_SECONDS = 24 * 3600;

	private Boolean enabled = false;

	PushReportBase reporter = null;

	/**
	 * Synchronized lazy creation: the first caller reads the feature switch and attaches the
	 * reporter, and later calls return the same object.
	 */
	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
			instance.enabled = FeatureSwitch.isEnabled();

			instance.reporter = new GcmPushReporter();
		}

		return instance;
	}

	/**
	 * 注册或者回传服务器
	 */
	public void registerOrReport() {
		// An unregistered device goes through the reporter's own startReport. A registered one
		// resends only when needReport finds both that the interval has passed and that a topic
		// has changed.
		if (!reporter.isRegistered()) {
			reporter.startReport();
		} else {
			if (reporter.needReport()) {
				PushLogger.getInstance().logMessage(
						"need report registed id to server.");
				new RegisterTask(this).execute(new Void[]{null, null, null});
			}
		}
	}

	/**
	 * 清空上报状态
	 */
	public void reset() {
		reporter.clear();
	}

	/**
	 * 获取上报周期(秒)
	 */
	public static long getReportInterval() {
		// Passes 12 hours (43200) and ONE_DAY_SECONDS (86400) to DisplayUtils.getIntervalSeconds;
		// needReport treats the result as seconds.
		return DisplayUtils.getIntervalSeconds(12 * 3600, ONE_DAY_SECONDS);
	}

	/**
	 * 设备注册信息上报,参数无效时不上报并返回true
	 */
	public synchronized boolean registerDevice(ReportType type, String regId) {

		// Invalid input counts as success, so callers do not retry: a null type or an empty regId
		// returns true without calling the reporter.
		if (type == null || TextUtils.isEmpty(regId)) {
			return true;
		}

		PushLogger.getInstance().logMessage(
				"registering device (regId = " + regId + ")");
		
		boolean ret = false;		
		
		// With MAX_REG_ATTEMPTS at 2, a first attempt that returns false or throws gets exactly
		// one more try. Exceptions are swallowed and leave ret at its last value.
		for (int i = 1; i <= MAX_REG_ATTEMPTS; i++) {
			PushLogger.getInstance().logMessage("Attempt #" + i + " to report");
			try {
				ret = reporter.setRegInfo(type, regId);
				PushLogger.getInstance().logMessage(
						"report2ServerIds ret = " + ret);
				if (ret) { break; }
			} catch (Exception e) {
				
			}
		}

		return ret;
	}

	/**
	 * 接收消息后上报,action为空时不上报并返回true
	 */
	public synchronized boolean reportAction(String action, int param) {

		if (TextUtils.isEmpty(action)) {
			return true;
		}
		PushLogger.getInstance().logMessage("report action");
		
		boolean ret = false;
				
		// MAX_ACTION_ATTEMPTS is 1, so this loop makes a single attempt.
		for (int i = 1; i <= MAX_ACTION_ATTEMPTS; i++) {
			PushLogger.getInstance().logMessage("Attempt #" + i + " to report");
			try {
				ret = reporter.setActionInfo(action, param);
				PushLogger.getInstance().logMessage(
						"report2ServerAction ret = " + ret);
				if (ret) { break; }
			} catch (Exception e) {
			
			}

		}
		return ret;
	}

	public boolean isRegistered() {
		return reporter.isRegistered();
	}

	// 判断是否已经注册
	public static boolean checkRegistered() {
		return getInstance().isRegistered();
	}
}
