package com.alterel.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.UserManager;
import android.text.TextUtils;

import com.alterel.util.PackageUtils;

import java.io.File;
import java.util.List;

/**
 * Questions about installed apps and the current user.
 */
public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isPackageInstalled(packageName);
    }

    /**
     * The label of the app a path belongs to: a package name, an installed app's apk or data
     * path (or a path under it), or an apk file. Falls back to the path's last name.
     */
    public static String getAppName(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null) {
            return path;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = PackageUtils.getApplicationInfo(path);
        if (info == null) {
            try {
                List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                for (ApplicationInfo app : apps) {
                    if (isUnder(path, app.sourceDir) || isUnder(path, app.publicSourceDir)
                            || isUnder(path, app.dataDir)) {
                        info = app;
                        break;
                    }
                }
            } catch (Exception e) {
                info = null;
            }
        }
        if (info == null && new File(path).isFile()) {
            PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
            if (archive != null && archive.applicationInfo != null) {
                info = archive.applicationInfo;
                info.sourceDir = path;
                info.publicSourceDir = path;
            }
        }
        if (info != null) {
            CharSequence label = info.loadLabel(pm);
            if (!TextUtils.isEmpty(label)) {
                return label.toString();
            }
        }
        return new File(path).getName();
    }

    /**
     * True for a restricted profile (a user that may not change accounts), where pages that ask
     * for sign-in or sharing are not offered.
     */
    public static boolean isRestricted(Context context) {
        if (context == null) {
            return false;
        }
        try {
            UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (um == null) {
                return false;
            }
            Bundle restrictions = um.getUserRestrictions();
            return restrictions != null && restrictions.getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isUnder(String path, String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        return path.equals(dir) || path.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
    }
}
