/*
 * Answers questions about installed packages and running processes through the application
 * context's PackageManager and ActivityManager. The lookups return null or false instead of
 * throwing: an empty name, a missing package or a failed system call all end in the empty result.
 * The do { ... } while (false) blocks let a break jump straight to the single return.
 */
package com.alterel.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageUtils {

	/**
	 * Returns false both for packages that are not installed and for an empty name, since
	 * getApplicationInfo returns null in those cases.
	 */
	public static boolean isSystemApp(String pkg) {
		ApplicationInfo appInfo = null;
		appInfo = getApplicationInfo(pkg);
		if (null == appInfo) {
			return false; // not installed
		}
		return ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	public static boolean isPackageInstalled(String pkg) {
		return null != getApplicationInfo(pkg);
	}

	/**
	 * Returns null for an empty name or when the lookup throws, for example for a package that is
	 * not installed. The flags value 0 requests no extra data.
	 */
	public static PackageInfo getPackageInfo(String packageName) {
		PackageInfo pi = null;
		if (!TextUtils.isEmpty(packageName)) {
			Context appContext = MoSecurityApplication.getInstance()
					.getApplicationContext();
			try {
				pi = appContext.getPackageManager().getPackageInfo(packageName,
						0);
			} catch (Exception e) {
			}
		}
		return pi;
	}

	/**
	 * Performs the same lookup as getPackageInfo and returns its applicationInfo. Returns null
	 * under the same conditions.
	 */
	public static ApplicationInfo getApplicationInfo(String packageName) {
		ApplicationInfo ai = null;
		if (!TextUtils.isEmpty(packageName)) {
			Context appContext = MoSecurityApplication.getInstance()
					.getApplicationContext();
			try {
				PackageInfo pi = appContext.getPackageManager().getPackageInfo(
						packageName, 0);
				if (null != pi) {
					ai = pi.applicationInfo;
				}
			} catch (Exception e) {
			}
		}
		return ai;
	}

	/**
	 * A negative uid turns off the uid filter, so isProcessRunning("com.x:svc", -1) matches that
	 * process under any uid. Names must match exactly, including case.
	 */
	public static boolean isProcessRunning(String processName, int uid) {
		boolean isRunning = false;
		do {
			if (TextUtils.isEmpty(processName)) {
				break;
			}

			boolean uidCheck = uid >= 0;
			Context appContext = MoSecurityApplication.getInstance()
					.getApplicationContext();
			ActivityManager activityManager = (ActivityManager) appContext
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
					.getRunningAppProcesses();
			if (null == processInfos || processInfos.size() <= 0) {
				break;
			}

			Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos
					.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo rapi = iterator.next();
				if (null == rapi) {
					continue;
				}

				if (!uidCheck || rapi.uid == uid) {
					if (!TextUtils.isEmpty(rapi.processName)) {
						if (processName.equals(rapi.processName)) {
							isRunning = true;
							break;
						}
					}
				}
			} // iterator.hasNext()
		} while (false);
		return isRunning;
	}

	/**
	 * Matches packageName case-insensitively against every package hosted by each running process.
	 * A package that shares another app's process therefore also counts as running.
	 */
	public static boolean isPackageRunning(String packageName) {
		boolean isRunning = false;
		do {
			if (TextUtils.isEmpty(packageName)) {
				break;
			}

			Context appContext = MoSecurityApplication.getInstance()
					.getApplicationContext();
			ActivityManager activityManager = (ActivityManager) appContext
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
					.getRunningAppProcesses();
			if (null != processInfos && processInfos.size() > 0) {
				for (ActivityManager.RunningAppProcessInfo rapi : processInfos) {
					if (null == rapi) {
						continue;
					}

					if (null != rapi.pkgList && rapi.pkgList.length > 0) {
						// This break leaves only the inner loop. The outer scan continues, but
						// isRunning stays true.
						for (int i = 0; i < rapi.pkgList.length; i++) {
							if (rapi.pkgList[i]
									.equalsIgnoreCase(packageName)) {
								isRunning = true;
								break;
							}
						}
					}
				} // for
			}
		} while (false);
		return isRunning;
	}

	/**
	 * Returns null when num is below 1, when the task list cannot be read, or when it is empty.
	 * Otherwise it returns a list of exactly num ComponentNames padded with nulls; for example,
	 * num 3 with two tasks gives [top0, top1, null].
	 */
	public static List getTopActivities(int num) {
		List ret = null;
		do {
			if (num < 1) {
				break;
			}

			Context appContext = MoSecurityApplication.getInstance()
					.getApplicationContext();
			ActivityManager activityManager = (ActivityManager) appContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (null == activityManager) {
				break;
			}

			List<ActivityManager.RunningTaskInfo> tasks = null;
			try {
				// SecurityException and NullPointerException are swallowed, so the method falls
				// through to the null result.
				tasks = activityManager.getRunningTasks(num);
			} catch (SecurityException e) {
			} catch (NullPointerException e) {
			}
			if (null == tasks || tasks.size() <= 0) {
				break;
			}

			ret = new ArrayList();
			int size = num;
			for (int i = 0; i < size; i++) {
				ComponentName tmp = null;
				if (i + 1 <= tasks.size()) {
					ActivityManager.RunningTaskInfo task = tasks.get(i);
					if (null != task) {
						tmp = task.topActivity;
					}
				}
				ret.add(tmp);
			}
		} while (false);
		return ret;
	}

	/**
	 * Takes the first entry of pkgList as the process's package. Returns null for a null info or
	 * an empty list.
	 */
	public static String getProcessPackageName(
			ActivityManager.RunningAppProcessInfo rapi) {
		String packageName = null;
		do {
			if (null == rapi) {
				break;
			}

			if (null == rapi.pkgList || rapi.pkgList.length <= 0) {
				break;
			}
			packageName = rapi.pkgList[0];
		} while (false);
		return packageName;
	}
}
