/*
 * Time gates for pushes, keeping their timestamps in PrefsManager. They cover a once-per-day
 * check, an evening window for the clean-cache push, and per-event action times and counts. A
 * stored time of -1 is treated as never recorded.
 */
package com.alterel.push;

import android.content.Context;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Calendar;

/**
 * 限制推送的频率的工具类
 *
 */
public class PushFrequency {
	private static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
	private static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
	
	private static final long MILLIS_PER_DAY_ALT = 24 * 60 * 60 * 1000;

	/**
	 * 在一天内, 是否超过一次
	 */
	public static boolean tryAcquireDailyPush() {
		Context c=MoSecurityApplication.getInstance().getApplicationContext();
		boolean ret = true;
		Long lastTime=PrefsManager.getInstance(c).getCheckPushIntervalTime();
		if(-1 == lastTime) {
			PrefsManager.getInstance(c).setCheckPushIntervalTime(System.currentTimeMillis());
		}else {
			long curTime = System.currentTimeMillis();
		    if (curTime - lastTime >= MILLIS_PER_DAY) {
		    	PrefsManager.getInstance(c).setCheckPushIntervalTime(curTime);
			} else { 
		    	ret = false;
			}
		}

		return ret;
	}

	/**
	 * 
	 * 第一个清理缓存图标的推送最早晚上九点弹, 再次弹获取上次弹的时间判断
	 */
	public static boolean isPushTimeReached() {
		boolean ret = false;
		Context c =MoSecurityApplication.getInstance().getApplicationContext();
		PrefsManager mgr=PrefsManager.getInstance(c);
		// The push is off when the manager is missing or the clean-cache switch is off.
		if(null == mgr || !mgr.isCleanCacheSwitch()){
			return ret;
		}
		Long lastTime=mgr.getCacheScanIntervalTime();
		long curTime = System.currentTimeMillis();
		long dayMillis=mgr.getCleanCacheTime()*MILLIS_PER_DAY;
		// Before 21:00 local time, the push is blocked if there was never a scan or if the last
		// scan is within one day plus the configured days. With getCleanCacheTime() = 2, that is 3
		// days. After that window, the hour no longer matters.
		if (-1 == lastTime || curTime - lastTime < MILLIS_PER_DAY+dayMillis) {
			if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 21) {
				return ret;
			}
		}
		// On the first run the current time is stored, and the push fires only when
		// isFirstJunkPush is set.
		if (-1 == lastTime) {
			mgr.setCacheScanIntervalTime(curTime);
			if(PrefsManager.getInstance(c).isFirstJunkPush()){
				ret=true;
			}
		} else {
			// Needs at least the configured number of days since the last scan. With 2 days, an
			// age between 2 and 3 days passes only at or after 21:00.
			if (curTime - lastTime >= dayMillis) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 记录上一次的动作(event)
	 */
	public static void recordLastAction(String event) {
		Context c =MoSecurityApplication.getInstance().getApplicationContext();
		PrefsManager mgr=PrefsManager.getInstance(c);
		long operationTime = System.currentTimeMillis();
		// The key is "LAST_ACTION_" followed by the event name.
		mgr.putLong("LAST_ACTION_" + event, operationTime);
	}
	/**
	 * 递增
	 */
	public static void incrementCount(String event, long cnt) {
		Context c =MoSecurityApplication.getInstance().getApplicationContext();
		PrefsManager mgr=PrefsManager.getInstance(c);
		long operationCount = mgr.getLastAction(event);
		operationCount += cnt;
		// The count is the stored value plus cnt.
		mgr.setLastAction(event,operationCount);
	}

	/**
	 * 判断该动作(tag)的与上次间隔时间是否已经超过阀值(interval)
	 */
	public static boolean isIntervalElapsed(String tag, long intervalInMillis) {
		Context c =MoSecurityApplication.getInstance().getApplicationContext();
		PrefsManager mgr=PrefsManager.getInstance(c);
		Long lastTime=mgr.getLastAction(tag);

		// An action that was never recorded counts as elapsed.
		if(-1 == lastTime) {
			return true;
		}
		long curTime = System.currentTimeMillis();
		return curTime - lastTime >= intervalInMillis;
	}

}
