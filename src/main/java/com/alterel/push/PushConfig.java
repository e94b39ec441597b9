/*
 * Decides whether a push item should be shown, using an IniFile config. Each item is a section
 * named by pageName or tag, with keys for push version, target version, probability, deadline and
 * new version. The shared "pushconfig" section holds the global push version and the maximum
 * count. Versions that were already pushed are kept in PrefsManager: the per-item versions as raw
 * strings keyed by pageName, and the global version through setIfcpds/getIfcpds. shouldPush
 * combines four checks with short-circuit &&, so the version check runs first and can record a
 * version even when a later check rejects the push.
 */
package com.alterel.push;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import com.alterel.launcher.DisplayUtils;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.VersionUtils;

public class PushConfig {
	public static final long MILLIS_PER_SECOND = 1000;
	
	public static final String PREF_PUSH_CONFIG = "pushconfig";
	
	public static final String KEY_PUSH_VERSION = "pushversion";
	public static final String KEY_TARGET_VERSION = "targetversion";
	public static final String KEY_PROBABILITY = "probability";
	public static final String KEY_MAX_PUSH_COUNT = "maxpushcount";
	public static final String KEY_NEW_VERSION = "newversion";
	public static final String KEY_DEADLINE = "deadline";
	public static final String KEY_IS_UPDATE_MYSELF = "isupdatemyself";
	
	private IniFile updateConfig = null;
	private Context appContext = null;
	
	PushConfig(IniFile updateConfig, Context appContext) {
		this.updateConfig = updateConfig;
		this.appContext = appContext;
	}
	
	/**
	 * When isUpdatePushVersion is true, a newer item version is stored as soon as the first check
	 * passes, even if the target, probability or deadline check then returns false.
	 */
	public boolean shouldPush(String pageName, boolean isUpdatePushVersion) {
		return (isPushVersionNewer(pageName, isUpdatePushVersion)
				&& isTargetVersionMatch(pageName)
				&& passesProbability(pageName)
				&& !isPastDeadline(pageName));
	}
	
	//记录已推送项的版本号
	public void recordPushedVersion(String pageName) {
		String version = updateConfig.getValue(PREF_PUSH_CONFIG, KEY_PUSH_VERSION);
		PrefsManager.getInstance(appContext).setIfcpds(pageName, version);
	}
	
	//记录指定推送项的版本号
	public void recordTargetPushVersion(String pageName) {
		String version = updateConfig.getValue(pageName, KEY_PUSH_VERSION);
		PrefsManager.getInstance(appContext).putRawString(pageName, version);
	}
	
	//判断时间是否已经过期
	private boolean isPastDeadline(String tag) {
		// An empty tag counts as expired, so shouldPush rejects it.
		if(TextUtils.isEmpty(tag)) return true;
		
		String deadline = updateConfig.getValue(tag, KEY_DEADLINE);
		// With no deadline set, the item never expires.
		if(TextUtils.isEmpty(deadline)) return false;
		
		// The deadline is "year.month.day.hour", split on dots and compared field by field with
		// the current time in GMT+8. Time.month counts from 0, so the month field must use the
		// same numbering. The first field that differs decides the result: if now is later, the
		// deadline has passed.
		Time time = new Time("GMT+8");
		time.setToNow();
		int[] now = {time.year, time.month, time.monthDay, time.hour};
		String[] zone = deadline.split("\\.");
		for(int i = 0; i < now.length && i < zone.length; i++) {
			int value = 0;
			try {
				value = Integer.valueOf(zone[i]);
			} catch(NumberFormatException e) {
				e.printStackTrace();
				// A field that is not numeric is treated as not expired.
				return false;
			}
			if(value == now[i]) {
				continue;
			} else if(now[i] - value > 0) {
				return true;
			} else {
				return false;
			}
		}
		// All compared fields are equal. A deadline with four fields or fewer counts as passed,
		// which makes the deadline hour itself expired. A deadline with more than four fields
		// counts as not passed.
		return !(now.length - zone.length < 0);
	}
	
	//判断指定推送项的新版本是否高于当前版本
	public boolean isNewVersionAvailable(String tag) {
		boolean result = false;
		String version = updateConfig.getValue(tag, KEY_NEW_VERSION);
		if(!TextUtils.isEmpty(version)) {
			String current = UpdateManager.getInstance().getCurrentVersion();
			if(!TextUtils.isEmpty(current)) {
				// A missing new version or a missing current version both give false. Otherwise
				// the new version must compare strictly greater.
				if(VersionUtils.compareVersions(version, current) > 0) {
					result = true;
				}
			}
		}
		return result;
	}
	
	//判断项的版本是否比上次记录的推送项过的版本号新
	public boolean isPushVersionFresh(String pageName, boolean isPush) {
		boolean result = false;
		String newPushVersion = updateConfig.getValue(PREF_PUSH_CONFIG, KEY_PUSH_VERSION);
		if(!TextUtils.isEmpty(newPushVersion)) {
			// Compares the global push version with the version recorded for this pageName. An
			// empty record counts as fresh.
			String recordVersion = PrefsManager.getInstance(appContext).getIfcpds(pageName);
			if(TextUtils.isEmpty(recordVersion)) {
				if(isPush) {
					PrefsManager.getInstance(appContext).setIfcpds(pageName, newPushVersion);
				}
				result = true;
			} else {
				if(VersionUtils.compareVersions(newPushVersion, recordVersion) > 0) {
					if(isPush) {
						PrefsManager.getInstance(appContext).setIfcpds(pageName, newPushVersion);
					}
					result = true;
				}
			}
		}
		return result;
	}
	
	public int getMaxPushCount() {
		// A missing or non-numeric count gives 0.
		int count = 0;
		String maxCount = updateConfig.getValue(PREF_PUSH_CONFIG, KEY_MAX_PUSH_COUNT);
		if(!TextUtils.isEmpty(maxCount)) {
			try {
				count = Integer.parseInt(maxCount);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return count;
	}
	
	//目标版本是否与当前版本一致
	private boolean isTargetVersionMatch(String tag) {
		boolean result = false;
		String target = updateConfig.getValue(tag, KEY_TARGET_VERSION);
		if(TextUtils.isEmpty(target)) {
			result = true;  //未设定目标版本，默认所有版本均可推送；
		} else {
			String current = UpdateManager.getInstance().getCurrentVersion();
			if(!TextUtils.isEmpty(current)) {
				// This is an exact string match, not a version comparison, so "1.0" does not match
				// "1.0.0".
				if(target.equals(current)) {
					result = true;
				}
			}
		}
		return result;
	}
	
	//判断是否满足概率
	private boolean passesProbability(String tag) {
		boolean result = false;
		// A missing probability makes this return false, so shouldPush rejects the item.
		String probability = updateConfig.getValue(tag, KEY_PROBABILITY);
		if(!TextUtils.isEmpty(probability)) {
			long target = 0;
			try {
				target = Long.parseLong(probability);
			} catch(NumberFormatException e) {
				e.printStackTrace();
				return false;
			}
			// The probability is in thousandths. For "300", the push passes when
			// getRandomValue()*1000 is at most 300.
			double random = DisplayUtils.getRandomValue() * 1000;
			if(random > target) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}
	
	//指定项的支持的版本是否比上次请求的配置指定项的新
	private boolean isPushVersionNewer(String pageName, boolean isPush) {
		boolean result = false;
		// Compares the item's own push version with the raw string stored under pageName. An empty
		// record counts as newer.
		String newPushVersion = updateConfig.getValue(pageName, KEY_PUSH_VERSION);
		if(!TextUtils.isEmpty(newPushVersion)) {
			String recordVersion = PrefsManager.getInstance(appContext).getRawString(pageName);
			if(TextUtils.isEmpty(recordVersion)) {
				if(isPush) {
					PrefsManager.getInstance(appContext).putRawString(pageName, newPushVersion);
				}
				result = true;
			} else {
				if(VersionUtils.compareVersions(newPushVersion, recordVersion) > 0) {
					if(isPush) {
						PrefsManager.getInstance(appContext).putRawString(pageName, newPushVersion);
					}
					result = true;
				}
			}
		}
		return result;
	}
}
