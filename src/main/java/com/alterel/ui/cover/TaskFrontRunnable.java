/*
 * Delayed step of launchSite: once the 5000 ms launch window has run out, it moves the site's task
 * to the front and notifies the IPC binder. Unlike DelayedLaunchRunnable, it opens no toolbox
 * page.
 */
package com.alterel.ui.cover;

import android.app.ActivityManager;
import android.os.RemoteException;

import com.alterel.sync.binder.impl.CoverIpcBinder;

final class TaskFrontRunnable implements Runnable {
	final int taskId;
	final ActivityManager activityManager;
	final CoverIpcBinder binder;
	final String packageUri;

	TaskFrontRunnable(ActivityManager activityManager, int taskId,
			CoverIpcBinder binder, final String packageUri) {
		this.activityManager = activityManager;
		this.taskId = taskId;
		this.binder = binder;
		this.packageUri = packageUri;
	}

	public void run() {
		// The id comes from the site model's priority; no running check is repeated after the
		// wait.
		activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
		// The binder is optional; a RemoteException is only logged.
		if (binder != null) {
			try {
				binder.notifyAppLaunched(packageUri);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
