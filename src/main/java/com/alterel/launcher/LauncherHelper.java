package com.alterel.launcher;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;

import com.alterel.func.process.OomAdjReader;
import com.alterel.locker.R;
import com.alterel.service.SystemAppCache;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.PackageUtils;
import com.alterel.util.TraceTimer;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Singleton that finds the current home launcher, reads its favorites table and records
 * per-launcher shortcut state. The `appContext` is taken from the application in `getInstance`.
 */
public class LauncherHelper {
    private static LauncherHelper instance = null;
    /**
     * Zero means the version code has not been read yet.
     */
    private int cachedVersionCode = 0;
    /**
     * Zero makes the first `getLauncherPackage` call refresh.
     */
    private long lastRefreshTime = 0;
    private Context appContext = null;
    private String launcherPackage = null;

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms. This is how long a looked-up launcher package is
     * reused.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    static final String SEPARATOR = ";";
    static final String COLUMN_TITLE = "title";
    static final String COLUMN_INTENT = "intent";
    static final String COLUMN_SCREEN = "screen";
    static final String COLUMN_CELL_X = "cellX";
    static final String COLUMN_CELL_Y = "cellY";
    static final String COLUMN_CONTAINER = "container";
    static final String COLUMN_ITEM_TYPE = "itemType";
    static final String COLUMN_SPAN_X = "spanX";
    static final String COLUMN_SPAN_Y = "spanY";
    static final String COLUMN_ICON = "icon";
    static final String COLUMN_ICON_PACKAGE = "iconPackage";
    static final String COLUMN_ICON_RESOURCE = "iconResource";
    /**
     * `getFavoritesAuthority` only accepts a provider whose read permission equals this string.
     */
    static final String READ_SETTINGS_PERMISSION = "com.android.launcher.permission.READ_SETTINGS";

    /**
     * Prefix match, so "com.android.launcher" also covers "com.android.launcher2" and
     * "com.android.launcher3". Null or empty gives false.
     */
    public static boolean isLauncherPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        return pkg.startsWith("com.sec.android.app.")
                || pkg.startsWith("com.android.launcher2")
                || pkg.startsWith("com.android.launcher")
                || pkg.startsWith("com.miui.home")
                || pkg.startsWith("com.motorola.blur.")
                || pkg.startsWith("com.lge.launcher2")
                || pkg.startsWith("com.miui.mihome2");
    }

    /**
     * Uses the cached package. A refresh happens only if the last one is over a day old.
     */
    public boolean isSamsungLauncher() {
        String pkg = getLauncherPackage(false);
        if (TextUtils.isEmpty(pkg)) {
            return false;
        } else if (pkg.startsWith("com.sec.android.app.")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Broadcasts INSTALL_SHORTCUT with duplicate=false. The icon and target intent come from the
     * two helpers below.
     */
    public static void addShortcut(Context context) {
        Intent result = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.ProCleaner_name));
        result.putExtra("duplicate", false);
        Intent.ShortcutIconResource dr = LauncherHelper.getShortcutIcon(context);
        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, dr);
        Intent installShortcutIntent = LauncherHelper.getShortcutIntent(context);
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, installShortcutIntent);
        context.sendBroadcast(result);
    }

    public static Intent.ShortcutIconResource getShortcutIcon(Context context) {
        return null;
    }

    public static Intent getShortcutIntent(Context context) {
        return null;
    }

    /**
     * Lazily created. It holds the application context, so no activity context is kept alive.
     */
    public static LauncherHelper getInstance() {
        if (instance == null) {
            instance = new LauncherHelper();
            instance.appContext = MoSecurityApplication.getInstance().getApplicationContext();
        }
        return instance;
    }

    /**
     * Returns null when the package exposes no provider guarded by READ_SETTINGS. Otherwise it
     * returns a list, possibly empty, of rows whose container is -100. Any query error is
     * swallowed, leaving the items read so far. Columns that are absent keep the field defaults of
     * 0 or null.
     */
    public List loadFavorites(Context context, String launcherPkg) {
        List items = new ArrayList();
        String authority = getFavoritesAuthority(context, launcherPkg);
        if (TextUtils.isEmpty(authority)) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String url = "content://" + authority + "/favorites?notify=true";
        Uri contentUri = Uri.parse(url);
        Cursor cursor = null;
        try {
            String whereClause = COLUMN_CONTAINER + "=? ";
            // -100 is the same container value that `FavoriteItem.isDesktopItem` tests.
            String[] whereArgs = {"-100"};
            cursor = resolver.query(contentUri, null, whereClause, whereArgs, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    FavoriteItem item = new FavoriteItem();
                    int idxTitle = cursor.getColumnIndex(COLUMN_TITLE);
                    if (idxTitle >= 0) {
                        item.title = cursor.getString(idxTitle);
                    }
                    int idxIntent = cursor.getColumnIndex(COLUMN_INTENT);
                    item.intent = cursor.getString(idxIntent);
                    int idxScreen = cursor.getColumnIndex(COLUMN_SCREEN);
                    if (idxScreen >= 0) {
                        item.screen = cursor.getInt(idxScreen);
                    }
                    int idxCellX = cursor.getColumnIndex(COLUMN_CELL_X);
                    if (idxCellX >= 0) {
                        item.cellX = cursor.getInt(idxCellX);
                    }
                    int idxCellY = cursor.getColumnIndex(COLUMN_CELL_Y);
                    if (idxCellY >= 0) {
                        item.cellY = cursor.getInt(idxCellY);
                    }
                    int idxContainer = cursor.getColumnIndex(COLUMN_CONTAINER);
                    if (idxContainer >= 0) {
                        item.container = cursor.getInt(idxContainer);
                    }
                    int idxItemType = cursor.getColumnIndex(COLUMN_ITEM_TYPE);
                    if (idxItemType >= 0) {
                        item.itemType = cursor.getInt(idxItemType);
                    }
                    int idxSpanX = cursor.getColumnIndex(COLUMN_SPAN_X);
                    if (idxSpanX >= 0) {
                        item.spanX = cursor.getInt(idxSpanX);
                    }
                    int idxSpanY = cursor.getColumnIndex(COLUMN_SPAN_Y);
                    if (idxSpanY >= 0) {
                        item.spanY = cursor.getInt(idxSpanY);
                    }
                    int idxIcon = cursor.getColumnIndex(COLUMN_ICON);
                    if (idxIcon >= 0) {
                        item.icon = cursor.getBlob(idxIcon);
                    }
                    int idxIconPackage = cursor.getColumnIndex(COLUMN_ICON_PACKAGE);
                    if (idxIconPackage >= 0) {
                        item.iconPackage = cursor.getString(idxIconPackage);
                    }
                    int idxIconResource = cursor.getColumnIndex(COLUMN_ICON_RESOURCE);
                    if (idxIconResource >= 0) {
                        item.iconResource = cursor.getString(idxIconResource);
                    }
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Substring match on the stored intent; the first item in list order wins. A null list or an
     * empty intent gives null.
     */
    public static FavoriteItem findItemByIntent(List items, String intent) {
        if (items == null || TextUtils.isEmpty(intent)) {
            return null;
        }
        Iterator itr = items.iterator();
        while (itr.hasNext()) {
            FavoriteItem item = (FavoriteItem) itr.next();
            if (!TextUtils.isEmpty(item.intent) && item.intent.contains(intent)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Uses the same substring rule as `findItemByIntent`, so one pattern can count several
     * different shortcuts.
     */
    public static int countItemsByIntent(List items, String intent) {
        if (items == null || TextUtils.isEmpty(intent)) {
            return 0;
        }
        int count = 0;
        Iterator itr = items.iterator();
        while (itr.hasNext()) {
            FavoriteItem item = (FavoriteItem) itr.next();
            if (!TextUtils.isEmpty(item.intent) && item.intent.contains(intent)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only items on the same screen and row count, with cellX exactly one less or one more; spans
     * are not considered. If several items match a side, the last one in list order is kept. Key 2
     * is always the given item, even when it is not in the list. A null or empty list gives null.
     */
    public static HashMap getAdjacentItems(List items, FavoriteItem item) {
        if (items == null || items.isEmpty() || item == null) {
            return null;
        }
        int cellX = item.cellX;
        int cellY = item.cellY;
        int screen = item.screen;
        // Keys: 1 = left neighbour, 2 = the item itself, 3 = right neighbour
        HashMap siblings = new HashMap();
        siblings.put(2, item);
        Iterator itr = items.iterator();
        while (itr.hasNext()) {
            FavoriteItem cur = (FavoriteItem) itr.next();
            if (cur.cellY == cellY && cur.screen == screen) {
                boolean rightCell = cur.cellX == (cellX + 1);
                boolean leftCell = cur.cellX == (cellX - 1);
                if (rightCell) {
                    siblings.put(3, cur);
                } else if (leftCell) {
                    siblings.put(1, cur);
                }
            }
        }
        return siblings;
    }

    /**
     * Returns null for a null list. The area sums spanX * spanY, so a 2x1 widget plus a 1x1 icon
     * gives 3.
     */
    public LayoutStats buildLayoutStats(List items) {
        if (items == null) {
            return null;
        }
        LayoutStats result = new LayoutStats();
        HashSet screens = new HashSet();
        // Start high so the first real screen index replaces it. For an empty list it stays 999,
        // with `itemCount` 0.
        result.minScreen = 999;
        Iterator itr = items.iterator();
        while (itr.hasNext()) {
            FavoriteItem item = (FavoriteItem) itr.next();
            if (item.cellX < result.minCellX) {
                result.minCellX = item.cellX;
            }
            if (result.maxCellX < item.cellX) {
                result.maxCellX = item.cellX;
            }
            if (item.cellY < result.minCellY) {
                result.minCellY = item.cellY;
            }
            if (result.maxCellY < item.cellY) {
                result.maxCellY = item.cellY;
            }
            screens.add(item.screen);
            if (item.screen < result.minScreen) {
                result.minScreen = item.screen;
            }
            result.totalSpanArea += (item.spanX * item.spanY);
        }
        result.itemCount = items.size();
        result.screenCount = screens.size();
        result.screens = screens;
        return result;
    }

    /**
     * Returns the number of distinct screens in the set, or 0 for null or empty.
     */
    private int countItems(HashSet screens) {
        if (screens == null || screens.size() == 0) {
            return 0;
        }
        Iterator itr = screens.iterator();
        boolean inited = false;
        int min = 0;
        int max = 0;
        while (itr.hasNext()) {
            int cur = (Integer) itr.next();
            if (!inited) {
                inited = true;
                max = cur;
                min = cur;
            }
            if (cur < min) {
                min = cur;
            }
            max = (max < cur) ? cur : max;
        }
        return screens.size();
    }

    /**
     * True only when the package declares a provider whose read permission is READ_SETTINGS.
     */
    public boolean hasProvider(Context context, String pkg) {
        String authority = getFavoritesAuthority(context, pkg);
        return !TextUtils.isEmpty(authority);
    }

    /**
     * Acts only on packages that `isLauncherPackage` accepts. If a shortcut already exists,
     * success is recorded for the current version. Otherwise the shortcut is re-sent only when
     * `needsFix` says so, and that outcome is recorded.
     */
    public void updateFixState() {
        String pkg = getLauncherPackage(false);
        if (isLauncherPackage(pkg)) {
            String fallbackPkg = getFallbackLauncherPackage();
            if (hasShortcutInPackage(pkg, fallbackPkg)) {
                saveFixState(pkg, true);
            } else {
                boolean fix = needsFix(pkg);
                if (fix) {
                    addShortcut(appContext);
                    saveFixState(pkg, true);
                } else {
                    saveFixState(pkg, false);
                }
            }
        }
    }

    /**
     * True only when a state was stored, it starts with a different version code, and it records
     * success. With the current code at 121: stored "120_1" gives true, "121_1" gives false, and
     * "120_0" gives false.
     */
    private boolean needsFix(String pkg) {
        String fixState = getFixState(pkg);
        if (!TextUtils.isEmpty(fixState) && !fixState.startsWith(getVersionCode() + "") && fixState.endsWith("_1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stored as "<versionCode>_<1|0>", e.g. "121_1", under the key "fixlauncher_<pkg>".
     */
    public void saveFixState(String pkg, boolean success) {
        int code = getVersionCode();
        String state = code + "_" + (success ? "1" : "0");
        PrefsManager pm = PrefsManager.getInstance(appContext);
        pm.putString(fixKey(pkg), state);
    }

    private String fixKey(String pkg) {
        return "fixlauncher_" + pkg;
    }

    private String getFixState(String pkg) {
        PrefsManager pm = PrefsManager.getInstance(appContext);
        return pm.getString(fixKey(pkg), "");
    }

    /**
     * While the package lookup fails, the value stays 0 and the lookup is retried on every call.
     */
    private int getVersionCode() {
        if (cachedVersionCode == 0) {
            PackageInfo pi = PackageUtils.getPackageInfo(appContext.getPackageName());
            if (pi != null) {
                cachedVersionCode = pi.versionCode;
            }
        }
        return cachedVersionCode;
    }

    /**
     * Uses the provider guarded by READ_SETTINGS. When the launcher has none, it falls back to the
     * stock authority: "com.android.launcher.settings" before Froyo (API 8),
     * "com.android.launcher2.settings" from then on.
     */
    public boolean hasShortcutFor(String launcherPkg, String intentPkg) {
        if (TextUtils.isEmpty(intentPkg)) {
            intentPkg = getFallbackLauncherPackage();
        }
        int sdkInt = Build.VERSION.SDK_INT;
        String authority = null;
        authority = getFavoritesAuthority(appContext, launcherPkg);
        if (TextUtils.isEmpty(authority)) {
            if (sdkInt < Build.VERSION_CODES.FROYO) {
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }
        String url = "content://" + authority + "/favorites?notify=true";
        Uri contentUri = Uri.parse(url);
        return queryShortcutExists(contentUri, intentPkg);
    }

    /**
     * Unlike `hasShortcutFor`, this takes the package's first provider whatever its permission. It
     * looks only at packages that `isLauncherPackage` accepts, and uses the same stock fallback
     * otherwise.
     */
    public boolean hasShortcutInPackage(String launcherPkg, String intentPkg) {
        if (TextUtils.isEmpty(intentPkg)) {
            intentPkg = getFallbackLauncherPackage();
        }
        int sdkInt = Build.VERSION.SDK_INT;
        String authority = null;
        if (isLauncherPackage(launcherPkg)) {
            authority = getProviderAuthority(appContext, launcherPkg);
        }
        if (TextUtils.isEmpty(authority)) {
            if (sdkInt < Build.VERSION_CODES.FROYO) {
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }
        String url = "content://" + authority + "/favorites?notify=true";
        Uri contentUri = Uri.parse(url);
        return queryShortcutExists(contentUri, intentPkg);
    }

    /**
     * Any failure, such as a missing provider or a denied read, reports false. The pattern is
     * "%<pkg>%", so the match is a substring match. An underscore in the package acts as a
     * single-character LIKE wildcard.
     */
    private boolean queryShortcutExists(Uri contentUri, String intentPkg) {
        boolean exists = false;
        Cursor cursor = null;
        if (TraceTimer.enabled) {
            Log.d("uri", contentUri.toString());
        }
        ContentResolver resolver = appContext.getContentResolver();
        try {
            String whereClause = COLUMN_INTENT + " like ? ";
            String[] whereArgs = {"%" + intentPkg + "%"};
            cursor = resolver.query(contentUri, null, whereClause, whereArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    public static String getDefaultLauncherPackage() {
        return null;
    }
    
    public static String getFallbackLauncherPackage() {
        return null;
    }
    
    /**
     * First provider in declaration order, regardless of its permission. Null when there is none.
     */
    private String getProviderAuthority(Context context, String pkg) {
        ProviderInfo[] providers = getProviders(context, pkg);
        if (providers != null && providers.length > 0) {
            return providers[0].authority;
        }
        return null;
    }

    /**
     * Scans providers in declaration order and returns the first whose read permission is
     * READ_SETTINGS, or null.
     */
    private String getFavoritesAuthority(Context context, String pkg) {
        ProviderInfo[] providers = getProviders(context, pkg);
        if (providers != null && providers.length > 0) {
            for (int index = 0; index < providers.length; index++) {
                if (!TextUtils.isEmpty(providers[index].readPermission)
                        && READ_SETTINGS_PERMISSION.equals(providers[index].readPermission)) {
                    return providers[index].authority;
                }
            }
        }
        return null;
    }

    /**
     * Null when the package is not installed or declares no providers.
     */
    private ProviderInfo[] getProviders(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo[] providers = null;
        try {
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_PROVIDERS);
            providers = info.providers;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return providers;
    }

    /**
     * Pass true to force a new lookup; otherwise the value can be up to a day old. The result can
     * be an empty string when no launcher was found.
     */
    public String getLauncherPackage(boolean refresh) {
        refreshIfStale(refresh);
        return launcherPackage;
    }
    
    /**
     * A package can appear more than once, once from pkgList and once from processName. Returns an
     * empty list when no home activities exist or nothing is running.
     */
    public List getRunningLaunchers() {
        List result = new ArrayList();
        Set homePackages = getHomePackages(appContext);
        if (homePackages == null || homePackages.size() == 0) {
            return result;
        }
        ActivityManager mgr = (ActivityManager)appContext.
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = mgr.getRunningAppProcesses();
        if (runningApps == null || runningApps.size() <= 0) {
            return result;
        }

        for (int index = 0; index < runningApps.size(); index++) {
            ActivityManager.RunningAppProcessInfo appProcess = runningApps.get(index);
            if (appProcess == null) {
                continue;
            }
            if (appProcess.pkgList != null && appProcess.pkgList.length > 0) {
                for (String pkg : appProcess.pkgList) {
                    if (homePackages.contains(pkg)) {
                        result.add(pkg);
                    }
                }
            }
            if (appProcess.processName != null && homePackages.contains(appProcess.processName)) {
                result.add(appProcess.processName);
            }
        }

        return result;
    }

    /**
     * When no launcher is running, the cached launcher package is recorded instead. The stored set
     * only grows here.
     */
    public void reportLaunchers() {
        List running = getRunningLaunchers();
        if (running.size() == 0) {
            running.add(getLauncherPackage(false));
        }
        Set stored = getStoredPackages();
        Iterator itr = running.iterator();
        while (itr.hasNext()) {
            String pkg = (String) itr.next();
            stored.add(pkg);
        }
        String result = joinPackages(stored);
        SystemAppCache.getInstance().setShortcutCreatedList(result);
    }

    /**
     * Every entry gets a trailing separator, e.g. {a, b} becomes "a;b;". `String.split` drops the
     * trailing empty piece, so `getStoredPackages` reads it back as {a, b}.
     */
    private String joinPackages(Set packages) {
        String result = "";
        Iterator itr = packages.iterator();
        while (itr.hasNext()) {
            String pkg = (String) itr.next();
            result += pkg + SEPARATOR;
        }
        return result;
    }

    /**
     * Returns `Constants.DEFAULT_VALUE` for an empty package or nothing stored, 0 when the package
     * was recorded, and 1 otherwise.
     */
    public int getPackageStatus(String pkg) {
        Set stored = getStoredPackages();
        int res = Constants.DEFAULT_VALUE;
        if (TextUtils.isEmpty(pkg) || stored == null || stored.size() == 0) {
            res = Constants.DEFAULT_VALUE;
        } else {
            boolean flag = false;
            Iterator itr = stored.iterator();
            while (itr.hasNext()) {
                String cur = (String) itr.next();
                if (cur.equals(pkg)) {
                    flag = true;
                    break;
                }
            }
            res = flag ? 0 : 1;
        }
        return res;
    }

    private Set getStoredPackages() {
        String result = SystemAppCache.getInstance().getShortcutCreatedList();
        // An empty stored string splits into one empty entry, so the returned set is not empty in
        // that case.
        String[] splits = result.split(SEPARATOR);
        Set results = new ArraySet();
        if (splits != null && splits.length > 0) {
            for (String pkg : splits) {
                results.add(pkg);
            }
        }
        return results;
    }

    /**
     * Refreshes when forced or when more than ONE_DAY_MILLIS has passed since the last refresh.
     */
    private void refreshIfStale(boolean force) {
        long now = System.currentTimeMillis();
        if (force || (now - lastRefreshTime > ONE_DAY_MILLIS)) {
            refreshLauncherPackage();
        }
    }

    /**
     * The package of the default home activity. When no default is set, resolveActivity returns
     * the system chooser, whose package is "android", and this gives null.
     */
    public String getHomePackage(Context context) {
        if (context == null) return null;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return null;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null
                && resolveInfo.activityInfo.packageName != null
                && !resolveInfo.activityInfo.packageName.equals("android")){
            return resolveInfo.activityInfo.packageName;
        } else {
            return null;
        }
    }

    /**
     * The timestamp is set first, so a failed lookup is not retried for a day unless forced.
     */
    private void refreshLauncherPackage() {
        lastRefreshTime = System.currentTimeMillis();
        String home = getHomePackage(appContext);
        if (!TextUtils.isEmpty(home)) {
            launcherPackage = home;
        } else {
            String bestPkg = "";
            // Cleared up front, so an early return leaves an empty string rather than the previous
            // launcher.
            launcherPackage = bestPkg;
            Set homePackages = getHomePackages(appContext);
            ActivityManager mgr = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = mgr.getRunningAppProcesses();
            if (runningApps == null || runningApps.size() <= 0) {
                return;
            }

            // A process with oom adj 15 or higher is never picked.
            int bestAdj = 15;
            int bestIndex = -1;
            for (int index = 0; index < runningApps.size(); index++) {
                ActivityManager.RunningAppProcessInfo appProcess = runningApps.get(index);
                if (appProcess.pkgList == null || appProcess.pkgList.length <= 0) {
                    continue;

                }
                // Only the first package of each process is checked against the home packages.
                if (!homePackages.contains(appProcess.pkgList[0])) {
                    continue;
                }
                int curAdj = OomAdjReader.readOomAdj(appProcess.pid);
                // An oom adj of 6 or 7 picks this process at once
                if (curAdj == 6 || curAdj == 7) {
                    bestIndex = index;
                    break;
                }
                if (curAdj < bestAdj) {
                    bestAdj = curAdj;
                    bestIndex = index;
                }
            }

            if (bestIndex >= 0) {
                bestPkg = runningApps.get(bestIndex).pkgList[0];
            }
            launcherPackage = bestPkg;
        }
    }

    /**
     * All packages with a HOME activity, default or not. The result is never null; it is empty
     * when nothing resolves.
     */
    public static Set getHomePackages(Context context) {
        Set res = new ArraySet();
        if (context == null) return res;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return res;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList == null || resolveInfoList.isEmpty()) return res;
        for (ResolveInfo info : resolveInfoList) {
            if (info.activityInfo != null && info.activityInfo.packageName != null) {
                res.add(info.activityInfo.packageName);
            }
        }
        return res;
    }
}
