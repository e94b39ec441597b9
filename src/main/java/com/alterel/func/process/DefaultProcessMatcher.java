/*
 * Tags a running process on a ProcessType as a launcher or a live-wallpaper process and reports
 * whether either matched. Launcher packages are gathered once, in the constructor, from the
 * activities that answer the home intent. The live-wallpaper package is looked up again on every
 * check through DisplayUtils, using the application instance.
 */
package com.alterel.func.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.ArraySet;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public class DefaultProcessMatcher implements ProcessMatcher {

	/**
	 * Distinct, non-empty package names of home activities; this set is filled only in the
	 * constructor.
	 */
	private ArraySet launcherPackages = new ArraySet();

	public DefaultProcessMatcher(Context context) {
		super();

		PackageManager pm = context.getPackageManager();
		Intent localIntent = new Intent(Intent.ACTION_MAIN);
		localIntent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> list = pm.queryIntentActivities(localIntent, 0);
		if (list != null && list.size() > 0) {
			for (ResolveInfo info : list) {
				// Skips entries with no activity info or an empty package name. The contains check
				// keeps one entry per package even when a package has several home activities.
				if (info.activityInfo != null && !TextUtils.isEmpty(info.activityInfo.packageName) && !launcherPackages.contains(info.activityInfo.packageName))
					launcherPackages.add(info.activityInfo.packageName);
			}
		}

	}

	public boolean isLauncherPackage(String packageName) {
		return launcherPackages.contains(packageName);
	}

	public boolean isLiveWallpaperPackage(String packageName) {
		MoSecurityApplication app = MoSecurityApplication.getInstance();
		String livewallpaperPackageName = DisplayUtils.getLiveWallpaperPackage(app);
		if (!TextUtils.isEmpty(livewallpaperPackageName))
			return (livewallpaperPackageName != null) && (livewallpaperPackageName.equals(packageName));
		else
			return false;
	}

	@Override
	public boolean match(ActivityManager.RunningAppProcessInfo apm, PackageInfo pif, ProcessType type) {
		// The launcher test runs first, so a package that is both gets only LAUNCHER and the
		// wallpaper lookup is skipped.
		if (isLauncherPackage(pif.packageName)) {
			type.addFeature(ProcessCategory.LAUNCHER);
			return true;
		} else if (isLiveWallpaperPackage(pif.packageName)) {
			type.addFeature(ProcessCategory.LIVE_WALLPAPER);
			return true;
		}

		return false;
	}
}
