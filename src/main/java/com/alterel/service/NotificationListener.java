/*
 * Mirrors the system notification stream into NotifyManager. Each post is forwarded at once. Each
 * removal is scheduled 500 ms later as a NotifyRemovedTask keyed by package name plus notification
 * id. A post or a second removal with the same key in that window cancels the pending task, so a
 * notification that is quickly removed and reposted is never reported as removed. Binding and
 * destroying the service switch a shared enabled flag in SystemUtils.
 */
package com.alterel.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alterel.util.LogUtils;
import com.alterel.util.SystemUtils;

@SuppressLint("Override")
public class NotificationListener extends NotificationListenerService {

	private static final String TAG = NotificationListener.class.getSimpleName();
	/**
	 * Created when the service object is built, so the delayed removal tasks run on that thread's
	 * looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Maps each key to the removal task still waiting on the handler. Every access is synchronized
	 * on the map itself.
	 */
	ArrayMap pendingRunnables = new ArrayMap();

	@Override
    public IBinder onBind(Intent intent) {
	    SystemUtils.setNotificationServiceEnabled(true);
	    return super.onBind(intent);
    }
	
	@Override
	public void onDestroy() {
	    SystemUtils.setNotificationServiceEnabled(false);
	    super.onDestroy();
	}
	
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if (sbn == null) {
			return;
		}
		LogUtils.logInfo(TAG, "onNotificationPosted:" + sbn.getId());
		String packageName = sbn.getPackageName();
		// For example, package "com.example" with id 12 gives the key "com.example12".
		String sbnKey = sbn.getPackageName() + sbn.getId();
		synchronized (pendingRunnables) {
			if (pendingRunnables.containsKey(sbnKey)) {
				Runnable task = (Runnable) pendingRunnables.get(sbnKey);
				handler.removeCallbacks(task);
				pendingRunnables.remove(sbnKey);
			}
		}
		LogUtils.logInfo(TAG, "pumpMessage:" + sbn.getId() + "-" + sbn.getPackageName());
		NotifyManager.getInstance().postNotification(sbn.getNotification(), packageName, null);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
        if (TextUtils.isEmpty(sbn.getPackageName()) || sbn.getNotification() == null)
			return;
			
		// Ignore one specific QQ notification id
		if(sbn.getPackageName().equals("com.tencent.mobileqq") && sbn.getId() == 2130838536)
			return;
		
		LogUtils.logInfo(TAG, "onNotificationRemoved:" + sbn.getId());
		String sbnKey = sbn.getPackageName() + sbn.getId();
		NotifyRemovedTask task = new NotifyRemovedTask(this, sbn, sbnKey);
		synchronized (pendingRunnables) {
			if (pendingRunnables.containsKey(sbnKey)) {
				Runnable r = (Runnable) pendingRunnables.get(sbnKey);
				handler.removeCallbacks(r);
				pendingRunnables.remove(sbnKey);
			}
			// Any older pending task for the key has already been cancelled, so at most one
			// removal per key is waiting.
			pendingRunnables.put(sbnKey, task);
			handler.postDelayed(task, 500); 
		}
	}
	
}
