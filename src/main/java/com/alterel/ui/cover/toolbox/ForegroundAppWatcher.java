/*
 * Checks whether the target package still owns the top running task. While it does, the disabler's
 * relockTask is posted again 200 ms later; once it does not, the keyguard lock held by the
 * disabler is re-enabled.
 */
package com.alterel.ui.cover.toolbox;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.util.LogUtils;

import java.util.List;

class ForegroundAppWatcher implements Runnable {
	final KeyguardDisabler utils;

	ForegroundAppWatcher(KeyguardDisabler utils) {
		this.utils = utils;
	}

	@Override
	public void run() {
		String packageName;
		boolean isForegrounded = false;
		ActivityManager.RunningTaskInfo task;
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) this.utils.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		// An empty task list, or a task with no base activity, counts as not in front, so the
		// keyguard comes back.
		if (tasks != null && tasks.size() > 0) {
			task = tasks.get(0);
			if (task.baseActivity != null) {
				packageName = task.baseActivity.getPackageName();
				if (packageName.equals(this.utils.packageName)) {
					isForegrounded = true;
				}

				LogUtils.logInfo("ToolBoxLockerUtils", tasks.get(0).baseActivity.getPackageName());
			}
		}

		if (isForegrounded) {
			this.utils.handler.postDelayed(this.utils.relockTask, 200L);
		} else {
			this.utils.keyguardLock.reenableKeyguard();
		}
	}
}
