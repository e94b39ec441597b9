/*
 * Abstract reporter that PushManager uses to send registration ids and actions; subclasses do the
 * network work by implementing the abstract hooks. It holds the state the two listeners read when
 * a report finishes: reportType and regId for RegIdListener, and actionParam and actionName for
 * ActionListener. setRegInfo and setActionInfo only record these values and return true.
 * needReport decides whether a registration report is due from the time elapsed and from whether
 * any stored device attribute differs from its current value.
 */
package com.ixvatra.security.update.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.kinfoc.InfocConfig;
import com.alterel.launcher.DisplayUtils;
import com.alterel.launcher.UrlBuilder;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.download.DownloadListener;

import java.util.Locale;

/**
 * 数据上报基类
 */
public abstract class PushReportBase {
	// 上一次的上报时间
	protected long lastReportTime = 0;

	// 上下文
	protected Context context = MoSecurityApplication.getInstance()
			.getApplicationContext();

	// 注册id上报的监听
	protected DownloadListener regIdListener = new RegIdListener(this);

	// 行为上报的监听
	protected DownloadListener actionListener = new ActionListener(this);

	// 注册id
	protected String regId;
	// 上报行为ID
	public String pushId;

	// 行为参数
	protected int actionParam;

	// 上报类型
	protected ReportType reportType = ReportType.fromValue(1);

	// 上报的行为名称
	protected String actionName;

	/**
	 * 判断是否需要进行上报
	 */
	public boolean needReport() {
		boolean ret = false;
		// Both times are in seconds. If the last report was 100000 s ago and the interval is
		// 86400, the time check passes, but a report still also needs a changed topic.
		long curTime = System.currentTimeMillis() / 1000;
		long reportTime = getLastReportTime();
		PushLogger.getInstance().logMessage(
				"the time gap=" + (curTime - reportTime));
		if (((curTime - reportTime) > PushManager.getReportInterval())
				&& isTopicChanged()) {
			ret = true;
			PushLogger.getInstance().logMessage("isNeedReport return true");
		} else {
			PushLogger.getInstance().logMessage("isNeedReport return false");
		}
		return ret;
	}

	/**
	 * 判断topic是否需要变更(任意一个topic的属性有变化)
	 */
	private boolean isTopicChanged() {
		boolean ret = false;
		// do/while(false) lets each check break out as soon as one stored attribute differs. A
		// null PrefsManager is treated as no change.
		do {
			PrefsManager prefs = PrefsManager.getInstance(context);
			if (prefs != null) {
				// A missing pref reads as empty, so on first run any non-null current value counts
				// as a change.
				String defStr = "";
				// 渠道
				String valueStr = prefs.getString(
						"channel_push_topic", defStr);
				String value = DisplayUtils.getChannel();
				// A null current value skips its check instead of counting as a change, and every
				// comparison ignores case.
				if (value != null) {
					if (!valueStr.equalsIgnoreCase(value)) {
						ret = true;
						break;
					}
				}

				// cm apk version
				valueStr = prefs.getString(
						"apk_version_cm_push_topic", defStr);
				value = UpdateManager.getInstance().getApkVersion();
				if (value != null) {
					if (!valueStr.equalsIgnoreCase(value)) {
						ret = true;
						break;
					}
				}

				// cm 语言
				valueStr = prefs.getString(
						"language_push_topic", defStr);
				value = UrlBuilder.getCmLanguage(context);
				if (value != null) {
					if (!valueStr.equalsIgnoreCase(value)) {
						ret = true;
						break;
					}
				}

				// cm rc
				valueStr = prefs.getString(
						"country_push_topic", defStr);
				value = UrlBuilder.getCountry2(context);
				if (value != null) {
					if (!valueStr.equalsIgnoreCase(value)) {
						ret = true;
						break;
					}
				}

				// cm mcc
				valueStr = prefs.getString("mcc_push_topic", defStr);
				value = InfocConfig.getMcc(context);
				if (value != null) {
					if (!valueStr.equalsIgnoreCase(value)) {
						ret = true;
						break;
					}
				}

				// cm mnc
				valueStr = prefs.getString("mnc_push_topic", defStr);
				value = InfocConfig.getMnc(context);
				if (value != null) {
					if (!valueStr.equalsIgnoreCase(value)) {
						ret = true;
						break;
					}
				}

				// 厂商
				valueStr = prefs.getString(
						"manufacture_push_topic", defStr);
				value = Build.MANUFACTURER;
				if (value != null) {
					if (!valueStr.equalsIgnoreCase(value)) {
						ret = true;
						break;
					}
				}
				// CL
				valueStr = prefs.getString("cl_push_topic",
						defStr);
				// Builds the locale key as country_language, for example US_en. If either part is
				// empty, it uses DisplayUtils.getCountryLanguage instead.
				String dbCL = "";
				String country = Locale.getDefault().getCountry();
				String language = Locale.getDefault().getLanguage();
				if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language)) {
					dbCL = country + "_" + language;
				}
				if(TextUtils.isEmpty(dbCL)){
					dbCL = DisplayUtils.getCountryLanguage();
				}
				
				if(dbCL != null){
					if(!valueStr.equalsIgnoreCase(dbCL)){
						ret = true;
						break;
					}
				}
			}
		} while (false);
		return ret;
	}

	/**
	 * 外部设置注册信息
	 */
	public boolean setRegInfo(ReportType type, String regId) {
		if (type != null) {
			this.reportType = type;
		}
		// regId is set even when type is null; in that case the previous reportType stays.
		this.regId = regId;
		// Recorded in seconds, the same unit needReport uses for the current time.
		this.lastReportTime = System.currentTimeMillis() / 1000;
		return true;
	}

	/**
	 * 外部设置行为信息
	 */
	public boolean setActionInfo(String type, int actionParam) {
		// Saved for ActionListener, which passes these values to onActionReported or
		// onActionFailed when the report completes.
		this.actionName = type;
		this.actionParam = actionParam;
		return true;
	}

	/**
	 * 开始上报
	 */
	public abstract void startReport();

	/**
	 * 行为上报成功回调
	 */
	protected abstract void onActionReported(int actionType, String actionName);

	/**
	 * 上报消息
	 */
	public abstract void reportMessage(String pushId);

	/**
	 * 清空
	 */
	public abstract void clear();

	/**
	 * 行为上报失败回调
	 */
	protected abstract void onActionFailed(int actionType, String actionName);

	/**
	 * 注册id行为上报成功回调
	 */
	protected abstract void onRegSucceeded(ReportType regTypr, String regId);

	/**
	 * 注册id行为上报失败回调
	 */
	protected abstract void onRegFailed(ReportType regTypr, String regId);

	/**
	 * 是否已经注册
	 */
	public abstract boolean isRegistered();

	/**
	 * 获取注册id
	 */
	public abstract String getRegId();

	/**
	 * 获取上次上报时间
	 */
	public abstract long getLastReportTime();
}
