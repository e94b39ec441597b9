/*
 * Listens for monitor events and acts only on screen-off. It records STATE_SCREEN_OFF in
 * ScreenStateHolder and informs DisplayUtils. If the checker switch allows, it also schedules a
 * ScreenOffTask 30 seconds later on a Timer that is created once and reused.
 */
package com.drarivik.cleaner.receiver;

import android.content.Context;
import android.content.Intent;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.Timer;

// screen on / off
public class ScreenStateMonitor implements MonitorListener {

	/*
	 * 屏幕lock启动后，检查时间（毫秒）
	 */
	static final long CHECK_DELAY_MS = 30 * 1000;

	private static ScreenStateMonitor instance = null;

	private Timer mCheckTimer = null;

	public static ScreenStateMonitor getInstance() {
		if (instance == null)
			instance = new ScreenStateMonitor();
		return instance;
	}

	@Override
	public int onEvent(int id, Object obj1, Object obj2) {
		if (MonitorManager.TYPE_SCREEN_EVENT == id) {
			onScreenEvent((Context) obj1, (Intent) obj2);
		}
		// Returns 1 for every event, whether it was handled or not.
		return 1;
	}

	/**
	 * 接收到屏幕广播
	 * 
	 * @param context
	 * @param intent
	 */

	private  void onScreenEvent(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			ScreenStateHolder.getInstance().setState(ScreenStateHolder.STATE_SCREEN_OFF);
			DisplayUtils.onScreenOff(context, 10);
			if (ServiceProcessChecker.isScreenOffCheckEnabled()) {
				scheduleCheck(context);
			}
		}
	}

	/**
	 * 延时检查屏幕状态，判断是否要唤醒主进程
	 * 
	 * @param context
	 */
	private  void scheduleCheck(Context context) {
		if (mCheckTimer == null)
			mCheckTimer = new Timer();
		// Earlier tasks are not cancelled, so two screen-offs within 30 seconds lead to two
		// checks.
		mCheckTimer.schedule(new ScreenOffTask(this,context), CHECK_DELAY_MS);
	}

}
