package com.alterel.service;

import android.service.notification.StatusBarNotification;

import com.alterel.util.LogUtils;

/**
 * Clears the package's pending entry first. Then, under the listener's lock, it removes its own
 * key so that key no longer counts as pending.
 */
class NotifyRemovedTask implements Runnable {

	final NotificationListener listener;
	final StatusBarNotification statusBarNotification;
	final String key;

	NotifyRemovedTask(NotificationListener l, StatusBarNotification s,String k) {
		listener = l;
		statusBarNotification = s;
		key = k;
	}

	@Override
	public void run() {
		LogUtils.logInfo("NotificationListener","onNotifyRemoved:" +statusBarNotification.getId() + "-"
				+ statusBarNotification.getPackageName());
		NotifyManager.getInstance().removeNotification(statusBarNotification.getPackageName(), statusBarNotification.getNotification());

		synchronized (listener.pendingRunnables) {
			listener.pendingRunnables.remove(key);
		}
	}
}
