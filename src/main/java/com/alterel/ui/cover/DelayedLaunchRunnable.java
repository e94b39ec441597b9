/*
 * Brings an app's running task to the front at the end of the 5000 ms launch window.
 * launchCoverApp posts it on the main handler with all the values it needs fixed at posting time.
 * When it runs, it first opens the toolbox page if the launch came from a slide item. It then
 * moves the task forward with MOVE_TASK_WITH_HOME and tells the IPC binder.
 */
package com.alterel.ui.cover;

import android.app.ActivityManager;
import android.content.Context;
import android.os.RemoteException;

import com.alterel.sync.binder.impl.CoverIpcBinder;

final class DelayedLaunchRunnable implements Runnable {
	final boolean isOnSlideItemEvent;
	final int taskId;
	final ActivityManager activityManager;
	final CoverIpcBinder binder;
	final String packageName;
	final Context context;

	DelayedLaunchRunnable(boolean isOnSlideItemEvent,Context context,
			final  String packageName,final ActivityManager activityManager, final int taskId,
			final CoverIpcBinder binder) {
		this.isOnSlideItemEvent = isOnSlideItemEvent;
		this.context = context;
		this.packageName = packageName;
		this.activityManager = activityManager;
		this.taskId = taskId;
		this.binder = binder;
	}

	public void run() {
		if (isOnSlideItemEvent) {
			CoverLauncher.openToolboxPage(context, packageName);
		}
		// If the task ended during the wait, this id may no longer match a task; no running check
		// is repeated here.
		activityManager.moveTaskToFront(taskId,ActivityManager.MOVE_TASK_WITH_HOME);
		// The binder is optional; a RemoteException is only logged.
		if (binder != null) {
			try {
				binder.notifyAppLaunched(packageName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
