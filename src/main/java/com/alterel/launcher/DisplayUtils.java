package com.alterel.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.func.cache.LocalStringDBUtil;
import com.alterel.kinfoc.InfocConfig;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.CmLogger;
import com.alterel.util.DisplayUtil;
import com.alterel.util.IProgressCtrl;
import com.alterel.util.PackageUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.util.NetworkUtils;
import com.ixvatra.security.util.RomUtils;

import java.io.File;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared across the app: language setup, unit conversion, device and install
 * facts, package checks, safe activity starts and file deletion. Where an existing helper
 * (DisplayUtil, PackageUtils, NetworkUtils, InfocConfig, CmLogger) does the job, it is used.
 */
public class DisplayUtils {

    private static final String TAG = "DisplayUtils";

    /** Bits of getFeatureFlags(). */
    public static final int FEATURE_SYSTEM_INSTALL = 1;
    public static final int FEATURE_GOOGLE_PLAY = 2;
    /** The company's cleaner app is installed, so the locker's own cleaning features default off. */
    public static final int FEATURE_CLEANER_INSTALLED = 8;

    private static final String[] CLEANER_PACKAGES = {"com.alterel.mguard", "com.alterel.mguard_cn"};
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    private static final String WALLPAPER_FOLDER = "wallpaper";
    private static final String LOG_ZIP_NAME = "_cm_log_.zip";

    private static final Random random = new Random();

    private DisplayUtils() {
    }

    private static Context appContext() {
        return MoSecurityApplication.getInstance().getApplicationContext();
    }

    // ------------------------------------------------------------------ language

    /**
     * Applies the stored language in a process that has no screens of its own; processKind is
     * the caller's process kind (1: daemon).
     */
    public static void init(Context context, int processKind) {
        Context app = context.getApplicationContext();
        Log.d(TAG, "language setup for process kind " + processKind);
        applyDisplaySettings(PrefsManager.getInstance(app).getLanguageItem(app), app);
    }

    public static void init(LanguageItem item, Context context) {
        applyDisplaySettings(item, context);
    }

    /**
     * Makes the application's resources use the item's language and country.
     */
    public static void applyDisplaySettings(LanguageItem item, Context context) {
        if (item == null || context == null) {
            return;
        }
        applyLocale(context.getApplicationContext().getResources(), toLocale(item));
    }

    /**
     * Applies the language to the application and to the activity that chose it.
     */
    public static void applyLanguage(LanguageItem item, Activity activity) {
        if (item == null || activity == null) {
            return;
        }
        applyDisplaySettings(item, activity);
        applyLocale(activity.getResources(), toLocale(item));
    }

    static Locale toLocale(LanguageItem item) {
        String country = item.getCountryCode();
        return TextUtils.isEmpty(country) ? new Locale(item.getLanguageCode())
                : new Locale(item.getLanguageCode(), country);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // ------------------------------------------------------------------ units and views

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.fixedToPixels(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtil.fixedToPixels(dp);
    }

    public static int dipToPixels(Context context, float dp) {
        return DisplayUtil.fixedToPixels(dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.fixedToPixels(dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return DisplayUtil.fixedToPixels(dp);
    }

    public static int spToPx(Context context, float sp) {
        return DisplayUtil.spToPixels(sp);
    }

    public static int pxToSp(Context context, float px) {
        return DisplayUtil.pixelsToSp(px);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    public static <T extends View> T findViewById(View root, int id) {
        return findView(root, id);
    }

    /**
     * Screen size and density, for example "1080x1920_480".
     */
    public static String getDisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "_" + metrics.densityDpi;
    }

    // ------------------------------------------------------------------ text

    /**
     * The name without leading characters that are neither letters nor digits (quotes, stars,
     * spaces), so such names sort among the others; a name made only of them stays as it is.
     */
    public static String toSortKey(String name) {
        if (name == null) {
            return "";
        }
        int start = 0;
        while (start < name.length() && !Character.isLetterOrDigit(name.charAt(start))) {
            start++;
        }
        return start < name.length() ? name.substring(start) : name;
    }

    public static String getSortName(String name) {
        return toSortKey(name);
    }

    /**
     * A string from the downloaded string database, in the app's language: table "<pkg>_<table>",
     * row id; def when there is none.
     */
    public static String getLocalizedString(String pkg, String table, int id, String def) {
        return LocalStringDBUtil.getInstance().queryLocalStringWithFallback(pkg, table, id, def);
    }

    // ------------------------------------------------------------------ device and install

    /**
     * FEATURE_* bits that describe this install.
     */
    public static int getFeatureFlags() {
        Context context = appContext();
        int flags = 0;
        if (isInSystem(context)) {
            flags |= FEATURE_SYSTEM_INSTALL;
        }
        if (isGooglePlayUser(context)) {
            flags |= FEATURE_GOOGLE_PLAY;
        }
        if (isCmInstalled(context)) {
            flags |= FEATURE_CLEANER_INSTALLED;
        }
        return flags;
    }

    /**
     * ROMs that restrict background features.
     */
    public static boolean isFeatureRestricted() {
        return RomUtils.isRestrictedRom();
    }

    /**
     * The distribution channel the app was installed from; "0" when unknown.
     */
    public static String getChannel() {
        return Integer.toString(PrefsManager.getInstance(appContext()).getAppChannelId());
    }

    /**
     * The third-party market id, from the manifest's "trdmarket" meta-data; 0 when absent.
     */
    public static long getTrdMarket() {
        try {
            Context context = appContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                return metaData.getInt("trdmarket", 0);
            }
        } catch (Exception e) {
            Log.w(TAG, "no meta-data", e);
        }
        return 0;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAid() {
        return getAndroidId();
    }

    public static String getUuid() {
        return InfocConfig.getUuid(appContext());
    }

    /**
     * The phone's own language, whatever language the app shows.
     */
    public static String getPhoneLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The SIM's country, or the phone locale's country without a SIM; upper case.
     */
    public static String getDefaultCountry() {
        String country = null;
        try {
            TelephonyManager telephony = (TelephonyManager) appContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                country = telephony.getSimCountryIso();
            }
        } catch (Exception e) {
            Log.w(TAG, "no telephony", e);
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    /**
     * "<country>_<language>" of the phone locale, for example "US_en".
     */
    public static String getCountryLanguage() {
        return Locale.getDefault().getCountry() + "_" + Locale.getDefault().getLanguage();
    }

    /**
     * The version of the downloaded data, as a number (digits of the version string).
     */
    public static int getMsVersion() {
        String version = UpdateManager.getInstance().getDataVersion();
        if (version == null) {
            return 0;
        }
        String digits = version.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(digits.length() > 9 ? digits.substring(0, 9) : digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The installed version code of pkg; -1 when it is not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Label of the current home app; empty when there is none.
     */
    public static String getLauncherName(Context context) {
        String pkg = LauncherHelper.getInstance().getHomePackage(context);
        if (TextUtils.isEmpty(pkg)) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
        } catch (Exception e) {
            return pkg;
        }
    }

    /**
     * Package of the live wallpaper in use; null for a still wallpaper.
     */
    public static String getLiveWallpaperPackage(Context context) {
        try {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            return info == null ? null : info.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The uid name of a shared user id such as "android.uid.system"; null when unknown.
     */
    public static String getUidName(PackageManager pm, String sharedUserId) {
        try {
            return pm.getNameForUid(pm.getUidForSharedUser(sharedUserId));
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The uid name of an installed package (its shared user's name when it has one).
     */
    public static String getPackageUidName(PackageManager pm, String pkg) {
        try {
            return pm.getNameForUid(pm.getApplicationInfo(pkg, 0).uid);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A random interval between min and max seconds, so that devices do not all report at once.
     */
    public static long getIntervalSeconds(int minSeconds, int maxSeconds) {
        if (maxSeconds <= minSeconds) {
            return minSeconds;
        }
        return minSeconds + (long) (random.nextDouble() * (maxSeconds - minSeconds));
    }

    public static double getRandomValue() {
        return random.nextDouble();
    }

    /**
     * Where the exported logs are zipped: beside the export folder on external storage; null
     * when it is not mounted.
     */
    public static String getLogZipPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return new File(Environment.getExternalStorageDirectory(), LOG_ZIP_NAME).getAbsolutePath();
    }

    // ------------------------------------------------------------------ wallpaper files

    private static File wallpaperFolder(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, WALLPAPER_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The user's cover wallpaper.
     */
    public static File getWallpaperFile(Context context) {
        return new File(wallpaperFolder(context), "cover_wallpaper.jpg");
    }

    public static File getCustomWallpaperFile(Context context) {
        return getWallpaperFile(context);
    }

    /**
     * Where a new wallpaper is cropped before it replaces the current one.
     */
    public static File getTempWallpaperFile(Context context) {
        return new File(wallpaperFolder(context), "cover_wallpaper.tmp");
    }

    // ------------------------------------------------------------------ checks

    public static boolean isSystemApp(ApplicationInfo info) {
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isSystemApplication(ApplicationInfo info) {
        return isSystemApp(info);
    }

    public static boolean isUserApp(ApplicationInfo info) {
        return info != null && !isSystemApp(info);
    }

    /**
     * Apps whose processes may be ended to free memory: user apps other than this one that do
     * not ask to stay resident.
     */
    public static boolean isCleanable(ApplicationInfo info) {
        return isUserApp(info)
                && (info.flags & ApplicationInfo.FLAG_PERSISTENT) == 0
                && !appContext().getPackageName().equals(info.packageName);
    }

    /**
     * Apps the user can open from the launcher.
     */
    public static boolean isUserVisible(Context context, ApplicationInfo info) {
        if (context == null || info == null) {
            return false;
        }
        return context.getPackageManager().getLaunchIntentForPackage(info.packageName) != null;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        return PackageUtils.isPackageInstalled(pkg);
    }

    /**
     * The company's cleaner app is installed (either edition).
     */
    public static boolean isCmInstalled(Context context) {
        for (String pkg : CLEANER_PACKAGES) {
            if (PackageUtils.isPackageInstalled(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This app is installed in the system image.
     */
    public static boolean isInSystem(Context context) {
        return isSystemApp(context.getApplicationInfo());
    }

    public static boolean isSystemInstalled(Context context) {
        return isInSystem(context);
    }

    /**
     * This app was installed from Google Play.
     */
    @SuppressWarnings("deprecation")
    public static boolean isGooglePlayUser(Context context) {
        try {
            return GOOGLE_PLAY_PACKAGE.equals(
                    context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isGpUser(Context context) {
        return isGooglePlayUser(context);
    }

    /**
     * The SIM or, without one, the phone's locale is in mainland China.
     */
    public static boolean isChineseRegion(Context context) {
        return "CN".equals(getDefaultCountry());
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Automatic location failed, so the weather uses the fallback city.
     */
    public static boolean isLocationFallbackUsed(Context context) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        return prefs.isLocationUseAuto() && prefs.isLocationAutoFailed();
    }

    /**
     * There is no city to ask the weather for.
     */
    public static boolean isLocationUnavailable(Context context) {
        return PrefsManager.getInstance(context).isLocationCityCodeEmpty();
    }

    // ------------------------------------------------------------------ actions

    /**
     * Starts the activity, adding NEW_TASK when the context is not an activity. False when no
     * activity handles the intent or the start fails.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent);
        } catch (SecurityException e) {
            Log.w(TAG, "not allowed to start " + intent, e);
        }
        return false;
    }

    public static boolean startActivity(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    /**
     * 0 when some activity handles the intent, 1 when none does.
     */
    public static int checkIntent(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null ? 0 : 1;
    }

    public static boolean launchApp(String pkg, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        return intent != null && startActivitySafely(context, intent);
    }

    public static boolean openUrl(Context context, String url) {
        return startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openAppDetails(Activity activity, String pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", pkg, null));
        return startActivitySafely(activity, intent);
    }

    /**
     * Asks the launcher to remove the home-screen shortcut of the app with this package name.
     */
    public static void removeShortcut(Context context, String appId) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(appId);
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).setPackage(appId);
        }
        Intent remove = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        context.sendBroadcast(remove);
    }

    /**
     * Leaves the app after a mandatory update was refused: every open screen is closed.
     */
    public static void exitApp() {
        MoSecurityApplication.getInstance().finishAllActivities();
    }

    /**
     * The network is back (reason 1): server data that could not be fetched is fetched now.
     */
    public static void update(Context context, int reason) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            CloudConfigManager.getInstance().refresh();
        }
    }

    /**
     * The screen went off: the app's memory caches are trimmed at the given level (a
     * ComponentCallbacks2 TRIM_MEMORY_* value).
     */
    public static void onScreenOff(Context context, int trimLevel) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).onTrimMemory(trimLevel);
        }
    }

    public static void onLockTipsClick() {
        CmLogger.logWithTagU("cover", "lock tips opened");
    }

    /**
     * The user agreed to allow location: opens the permission page of MIUI's security app for
     * the package, or the system's app details elsewhere.
     */
    public static void onLocationHintConfirm(String pkg) {
        Context context = appContext();
        if (RomUtils.isMiui()) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", pkg);
            if (startActivitySafely(context, intent)) {
                return;
            }
        }
        startActivitySafely(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", pkg, null)));
    }

    /**
     * The crash feedback screen closed: in the crash process nothing else is left to show.
     */
    public static void onFeedbackDestroyed() {
        if (ServiceProcessChecker.isCrashProcess()) {
            MoSecurityApplication.getInstance().finishAllActivities();
        }
    }

    // ------------------------------------------------------------------ files

    public static boolean writeStringToFile(String content, File file) {
        return CmLogger.writeStringToFile(content, file);
    }

    /**
     * Deletes a file, or a folder with everything in it. False when something stays.
     */
    public static boolean deleteAny(File file, IProgressCtrl ctrl) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            cleanDirectory(file, ctrl);
        }
        if (ctrl != null && ctrl.isStop()) {
            return false;
        }
        return file.delete();
    }

    public static boolean deleteFile(File file, IProgressCtrl ctrl) {
        return deleteAny(file, ctrl);
    }

    public static boolean deleteFileOrDirectory(File file) {
        return deleteAny(file, null);
    }

    /**
     * Deletes everything inside the folder and keeps the folder; stops early when ctrl says so.
     */
    public static void cleanDirectory(File dir, IProgressCtrl ctrl) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (ctrl != null && ctrl.isStop()) {
                return;
            }
            deleteAny(child, ctrl);
        }
    }
}
