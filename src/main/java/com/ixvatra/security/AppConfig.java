/*
 * Holds the app's fixed constants and static helpers for looking up versions and storage folders.
 * The version helpers ask the PackageManager about the package of the context they are given, and
 * return null or -1 when that lookup throws. getVersionString, getVersionCodeConstant and
 * getVersionInfo use only the built-in constants. The storage helpers build on getStoragePath, and
 * getTempPath adds a tmp subfolder to it. Both device flags are computed once, when the class is
 * first loaded.
 */
package com.ixvatra.security;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.ixvatra.security.update.UpdateManager;

import java.io.File;

/**
 * 应用静态参数配置类
 *
 */

public class AppConfig {

    public static final String FILTER_FILE = "clearprocess.filter";
    public static final String CHARSET_NAME = "utf-8";
    public static final int BUFFER_SIZE = 4096;


    public static final int INVALID_VALUE = -1;
    public static final int MAX_HEADER_SIZE = 14;
    public static final String DB_NAME = "alterel_process_list.db";
    public static final String PROCESS_KEY = "process";
    public static final String FLAG_KEY = "flag";
    public static final String ID_KEY = "id";
    public static final String ROW_ID_KEY = "_id";
    public static final String FILE_PATH_KEY = "file_path";

    public static final int VERSION_CODE = 10730185;
    public static final String VERSION_NAME = "1.7.2 Beta";

    /**
     * Static fields initialize in order, so isMultiCore is already set when detectLargeScreen
     * reads it. If the two lines were swapped, detectLargeScreen would see false.
     */
    public static boolean isMultiCore = detectMultiCore();
    /**
     * On a multi-core device this reads display metrics through
     * MoSecurityApplication.getInstance(), so the class must not be loaded before the application
     * object exists.
     */
    public static boolean isLargeScreen = detectLargeScreen();

    /**
     * The ComponentName takes its package from the context, so this returns the package of
     * whatever context is passed in.
     */
    public static String getPackageName(Context context) {
        ComponentName componentName = new ComponentName(context, context.getClass());
        return componentName.getPackageName();
    }

    public static String getAppPackageName() {
        Context context = MoSecurityApplication.getInstance();
        ComponentName componentName = new ComponentName(context, context.getClass());
        return componentName.getPackageName();
    }


    /**
     * Gives "name(code)", for example "2.0(345)". It gives null when the package lookup throws.
     */
    public static String getVersionNameWithCode(Context context) {
        String versionName = null;
        ComponentName componentName = new ComponentName(context, context.getClass());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
            versionName = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        ComponentName componentName = new ComponentName(context, context.getClass());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Returns -1 when the package lookup throws, and getVersionSuffix treats that as "not found".
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        ComponentName componentName = new ComponentName(context, context.getClass());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Keeps the last three digits of the version code, so an installed code of 2345 yields "345".
     * When the lookup fails, the built-in VERSION_CODE is used instead.
     */
    public static String getVersionSuffix(Context context) {
        int code = AppConfig.getVersionCode(context);
        if (code == -1) {
            code = getVersionCodeConstant();
        }
        return String.valueOf(code % 1000);
    }

    public static String getVersionString() {
        return VERSION_NAME;
    }

    public static int getVersionCodeConstant() {
        return VERSION_CODE;
    }

    /**
     * Built only from the constants, so it can differ from what getVersionNameWithCode reports for
     * the installed package.
     */
    public static String getVersionInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getVersionString());
        stringBuilder.append("(").append(getVersionCodeConstant()).append(")");
        return stringBuilder.toString();
    }

    /**
     * Unlike getStoragePath, this is always placed under the external storage root, and it ends
     * with a slash.
     */
    public static String getBackupPath() {
        File rootFile = new File(Environment.getExternalStorageDirectory(), UpdateManager.getInstance().getStorageDirName());
        return rootFile.getAbsolutePath() + "/backup/";
    }

    /**
     * Returns the tmp folder path with a trailing slash, or null when that folder can't be made a
     * directory.
     */
    public static String getTempPath() {
        String path = getStoragePath();
        if (path != null) {
            String tempPath = path + "/tmp/";
            File tempFile = new File(tempPath);
            // A plain file in the way is deleted first so that mkdir can create the directory.
            // mkdir makes only the last level, so this relies on getStoragePath having created the
            // parent.
            if (!tempFile.exists() || tempFile.isFile()) {
                tempFile.delete();
                tempFile.mkdir();
            }
            if (tempFile.exists() && tempFile.isDirectory()) {
                return tempPath;
            }
        }
        return null;
    }

    /**
     * Prefers the app's own external files directory. When that is null, it falls back to a folder
     * named by UpdateManager under the external storage root. The result has no trailing slash.
     */
    public static String getStoragePath() {
        File externalFilesDir = MoSecurityApplication.getInstance().getExternalFilesDirectory();
        String path = null;
        if (externalFilesDir != null) {
            path = externalFilesDir.getAbsolutePath();
        }
        if (path == null) {
            File rootFile = new File(Environment.getExternalStorageDirectory(), UpdateManager.getInstance().getStorageDirName());
            path = rootFile.getAbsolutePath();
        }

        // mkdirs creates every missing level. A false result or a thrown error is ignored, so
        // callers still get the path even if the folder doesn't exist.
        try {
            File dataDirectory = new File(path + "/");
            dataDirectory.mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return path;
    }

    /**
     * A cpu1 directory in sysfs is taken as proof that a second core exists.
     */
    public static boolean detectMultiCore() {
        File file = new File("/sys/devices/system/cpu/cpu1");
        return file.isDirectory();
    }

    /**
     * Only multi-core devices are checked. Both sides must reach 1000 pixels, so 1080x1920 counts
     * as large and 720x1280 does not. Single-core devices always get true.
     */
    public static boolean detectLargeScreen() {
        if (isMultiCore) {
            DisplayMetrics dm = MoSecurityApplication.getInstance().getResources().getDisplayMetrics();
            if (dm.widthPixels < 1000 || dm.heightPixels < 1000) {
                return false;
            }
        }
        return true;
    }

}
