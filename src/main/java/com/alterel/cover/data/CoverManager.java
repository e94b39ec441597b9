package com.alterel.cover.data;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.api.ICMAPI;
import com.alterel.cover.data.strategy.RecommendCoverStrategy;
import com.alterel.cover.data.strategy.TopAppCoverStrategy;
import com.alterel.dao.AppInfoUtil;
import com.alterel.model.AppInfo;
import com.alterel.service.NotifyManager;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds the lists the lock-screen cover shows, in the service process.
 * <ul>
 * <li>recentModels: the candidate apps, ranked by how often and how lately they were opened
 * (app_detect statistics, recent tasks, the companion app's list, new installs);</li>
 * <li>the cover list (getAllModels): apps with pending notifications first, then the apps of a
 * recent call, SMS or unread mail, then the ranked apps, with the apps the user placed at their
 * places and the game box and site box entries where their strategies put them;</li>
 * <li>visibleModels: the installed games, the game box's entries;</li>
 * <li>the filtered models: the candidates the user did not hide; the app models are those
 * without the games.</li>
 * </ul>
 * Every rebuild runs on the manager's own thread (CoverRefreshTask).
 */
public class CoverManager {

    /**
     * Three pages of six icons.
     */
    private static final int MAX_COVER_APPS = 18;
    private static final int MAX_RECENT_TASKS = 20;
    private static final String ACTION_CM_API = "com.alterel.api.ACCESS";
    private static final String ACTION_LOCALE_CHANGE = "com.alterel.locker.broad_locale_change";

    /**
     * Update types of CoverRefreshTask.setUpdateType.
     */
    private static final int UPDATE_BROADCAST = 0;
    private static final int UPDATE_WAKEUP = 1;
    private static final int UPDATE_GAMEBOX = 2;
    private static final int UPDATE_SILENT = 3;
    private static final int UPDATE_SITEBOX = 4;

    private static CoverManager instance;

    Context context;
    final Handler handler;

    /**
     * Set after a call ended, an SMS arrived, or mail is counted: the phone, SMS and mail apps
     * then lead the cover until they are opened.
     */
    boolean contactsEnabled;
    boolean mailEnabled;
    boolean smsEnabled;
    /**
     * Mail is shown only for English.
     */
    boolean hasMailNotify;
    boolean enabled;
    boolean weightsDirty;
    int mailCount;
    long lastScanTime;
    final AtomicBoolean updatePending = new AtomicBoolean(false);

    List visibleModels = new ArrayList();
    List recentModels = new ArrayList();
    final Map<Integer, String> packageHashes = new HashMap<Integer, String>();

    ICMAPI cmService;
    final ServiceConnection serviceConnection;
    final Runnable clearTask;

    /**
     * The rebuild posted and not started yet (updatePending tells); a running one keeps its kind.
     */
    private CoverRefreshTask refreshTask;
    private int pendingType = -1;
    private final Object refreshLock = new Object();

    private final PackageChangeReceiver packageReceiver;
    private final LocaleChangeReceiver localeReceiver;
    private final SmsTaskOwner smsReceiver;
    private final CallStateListener callListener;
    private final MonitorEventListener monitorListener;

    private final Object listLock = new Object();
    private List<CoverAppModel> coverModels = new ArrayList<CoverAppModel>();
    private List<CoverAppModel> filteredModels = new ArrayList<CoverAppModel>();
    private List<CoverAppModel> appModels = new ArrayList<CoverAppModel>();

    private volatile String foregroundPackage;
    private boolean started;

    private CoverManager(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("cover_manager");
        thread.start();
        handler = new Handler(thread.getLooper());
        serviceConnection = new CoverServiceConnection(this);
        clearTask = new CoverAppLoadTask(this);
        packageReceiver = new PackageChangeReceiver(this);
        localeReceiver = new LocaleChangeReceiver(this);
        smsReceiver = new SmsTaskOwner(this);
        callListener = new CallStateListener(this);
        monitorListener = new MonitorEventListener(this);
    }

    public static synchronized CoverManager getInstance() {
        if (instance == null) {
            instance = new CoverManager(MoSecurityApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts listening to package, locale, SMS, call and cloud data events and loads the lists.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        enabled = true;

        LanguageItem language = PrefsManager.getInstance(context).getLanguageItem(context);
        hasMailNotify = language != null && LanguageItem.LANG_EN.equals(language.getLanguageCode());

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter, true);
        registerReceiver(localeReceiver, new IntentFilter(ACTION_LOCALE_CHANGE), false);
        registerReceiver(smsReceiver, new IntentFilter(SmsTaskOwner.ACTION_SMS_RECEIVED), true);
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            // no phone state permission: calls do not change the cover
        }
        MonitorManager.getInstance().register(MonitorManager.EVENT_STATE_CHANGED, monitorListener, MonitorManager.PRIORITY_NORMAL);

        CoverCacheStore.getInstance().open(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                List cached = CoverCacheStore.getInstance().loadAll();
                if (cached != null) {
                    synchronized (visibleModels) {
                        if (visibleModels.isEmpty()) {
                            visibleModels.addAll(cached);
                        }
                    }
                }
            }
        });
        handler.post(new CoverInitTask(this));
        handler.post(new CoverDataReloadTask(this));
        bindCmService();
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        enabled = false;
        unregisterReceiver(packageReceiver);
        unregisterReceiver(localeReceiver);
        unregisterReceiver(smsReceiver);
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(callListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (SecurityException e) {
        }
        MonitorManager.getInstance().unregister(MonitorManager.EVENT_STATE_CHANGED, monitorListener);
        synchronized (refreshLock) {
            handler.removeCallbacks(refreshTask);
            updatePending.set(false);
        }
        CoverCacheStore.getInstance().close();
    }

    private void registerReceiver(android.content.BroadcastReceiver receiver, IntentFilter filter, boolean fromSystem) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, fromSystem ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver(android.content.BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // was not registered
        }
    }

    /**
     * Asks the companion app for its app list; CoverAppLoadTask adds it and unbinds again. The
     * service is looked up explicitly, as implicit binds are refused.
     */
    private void bindCmService() {
        Intent intent = new Intent(ACTION_CM_API);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            return;
        }
        intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));
        try {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // the companion app does not let us in
        }
    }

    /**
     * Rebuilds the lists on the manager's thread; with broadcast the cover is told to reload.
     */
    public void requestUpdate(boolean broadcast) {
        requestUpdate(broadcast, false);
    }

    /**
     * With wakeup the cover's reload also wakes it, as for a new notification.
     */
    public void requestUpdate(boolean broadcast, boolean wakeup) {
        postRefreshTask(!broadcast ? UPDATE_SILENT : (wakeup ? UPDATE_WAKEUP : UPDATE_BROADCAST));
    }

    private static int rank(int type) {
        if (type == UPDATE_SILENT) {
            return 0;
        }
        return type == UPDATE_WAKEUP ? 2 : 1;
    }

    /**
     * Requests made while an update is pending are folded into it; the one that tells the cover
     * more wins. Otherwise a new rebuild is posted: one already running has read the lists it
     * shows and keeps its own kind, so a later request is neither lost nor turns it silent.
     */
    private void postRefreshTask(int type) {
        synchronized (refreshLock) {
            if (!updatePending.compareAndSet(false, true)) {
                if (rank(pendingType) < rank(type)
                        || (rank(pendingType) == rank(type) && pendingType == UPDATE_BROADCAST)) {
                    pendingType = type;
                    refreshTask.setUpdateType(type);
                }
                return;
            }
            pendingType = type;
            refreshTask = new CoverRefreshTask(this);
            refreshTask.setUpdateType(type);
            handler.post(refreshTask);
        }
    }

    /**
     * Cloud data changed: the game table is read again, then the candidates are loaded again,
     * then the filters, which rebuild the lists.
     */
    void postRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GamePackageManager.getInstance(context).scanInstalledPackages();
            }
        });
        handler.post(new CoverDataReloadTask(this));
        bindCmService();
    }

    /**
     * Counts the unread mail again and reloads the cover and its game box.
     */
    public void refreshMail() {
        handler.post(new CoverInitTask(this));
        postRefreshTask(UPDATE_GAMEBOX);
    }

    /**
     * Shows the SMS app and reloads the cover and its site box.
     */
    public void refreshSms() {
        smsEnabled = true;
        postRefreshTask(UPDATE_SITEBOX);
    }

    public List getAllModels() {
        synchronized (listLock) {
            return new ArrayList<CoverAppModel>(coverModels);
        }
    }

    public List getVisibleModels() {
        synchronized (visibleModels) {
            return new ArrayList(visibleModels);
        }
    }

    public List getFilteredModels() {
        synchronized (listLock) {
            return new ArrayList<CoverAppModel>(filteredModels);
        }
    }

    public List getAppModels() {
        synchronized (listLock) {
            return new ArrayList<CoverAppModel>(appModels);
        }
    }

    /**
     * The apps the user can place on the cover: the candidates, then the game box entry when
     * there are games, then the site box entry.
     */
    public List getRecentAppModels() {
        List<CoverAppModel> result;
        synchronized (listLock) {
            result = new ArrayList<CoverAppModel>(filteredModels);
        }
        boolean hasGames;
        synchronized (visibleModels) {
            hasGames = !visibleModels.isEmpty();
        }
        sortQuietly(result, new SortByLruComparator(this));
        if (hasGames) {
            result.add(createGameBoxModel());
        }
        result.add(createSiteBoxModel());
        return result;
    }

    public String getForegroundPackage() {
        return foregroundPackage;
    }

    /**
     * The id of a running task of the package, -1 when it has none.
     */
    public int getTaskId(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return -1;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(MAX_RECENT_TASKS);
            if (tasks != null) {
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    ComponentName base = task.baseActivity;
                    if (base != null && pkg.equals(base.getPackageName())) {
                        return task.id;
                    }
                }
            }
        } catch (Exception e) {
            // no access to the tasks
        }
        return -1;
    }

    /**
     * Whether the package is installed.
     */
    public boolean isPackageKnown(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        synchronized (packageHashes) {
            if (packageHashes.isEmpty()) {
                loadPackageHashes();
            }
            return packageHashes.containsKey(pkg.hashCode());
        }
    }

    /**
     * The app was launched from the cover: its call, SMS or mail mark is spent and it moves to the
     * front of the recent apps.
     */
    public void onModelDismissed(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        clearMarks(pkg);
        touchRecentModel(pkg);
        requestUpdate(true);
    }

    /**
     * An app came to the foreground.
     */
    public void onPackageForeground(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        foregroundPackage = pkg;
        if (pkg.equals(context.getPackageName())) {
            return;
        }
        clearMarks(pkg);
        touchRecentModel(pkg);
        requestUpdate(false);
    }

    /**
     * The app's pending notification was handled; removing it rebuilds the cover.
     */
    public void onPackageNotified(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        NotifyManager.getInstance().removeByPackage(pkg);
    }

    private void clearMarks(String pkg) {
        if (pkg.equals(getPhonePackage())) {
            contactsEnabled = false;
        }
        if (pkg.equals(getSmsPackage())) {
            smsEnabled = false;
        }
        if (pkg.equals(CoverAppModel.GMAIL_PACKAGE)) {
            mailEnabled = false;
        }
    }

    private void touchRecentModel(String pkg) {
        synchronized (recentModels) {
            for (Object o : recentModels) {
                CoverAppModel model = (CoverAppModel) o;
                if (pkg.equals(model.getPackageName())) {
                    model.setUsageCount(model.getUsageCount() + 1);
                    model.setLruTime(System.currentTimeMillis());
                    weightsDirty = true;
                    return;
                }
            }
        }
    }

    /**
     * Called before a new install's model is added: forgets what was cached for the package.
     */
    void addRecentModel(String pkg) {
        AppInfoCache.getInstance().remove(pkg);
        removeModelOf(pkg);
        // The receiver adds the new model after this returns, on the main thread: the rebuild is
        // asked for from there, once it has.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                requestUpdate(true);
            }
        });
    }

    /**
     * Called when a package was removed: its pending notification and cached info go too.
     */
    void removeRecentModel(String pkg) {
        AppInfoCache.getInstance().remove(pkg);
        removeModelOf(pkg);
        NotifyManager.getInstance().removeByPackage(pkg);
        requestUpdate(true);
    }

    private void removeModelOf(String pkg) {
        synchronized (recentModels) {
            Iterator it = recentModels.iterator();
            while (it.hasNext()) {
                if (pkg.equals(((CoverAppModel) it.next()).getPackageName())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Adds or replaces a candidate (the companion app's recent apps).
     */
    void putModel(CoverAppModel model) {
        if (model == null || TextUtils.isEmpty(model.getPackageName())) {
            return;
        }
        synchronized (recentModels) {
            recentModels.remove(model);
            recentModels.add(model);
            weightsDirty = true;
        }
    }

    private void loadPackageHashes() {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        synchronized (packageHashes) {
            packageHashes.clear();
            if (packages != null) {
                for (PackageInfo info : packages) {
                    packageHashes.put(info.packageName.hashCode(), info.packageName);
                }
            }
        }
    }

    /**
     * The candidates: apps with open statistics ranked by score, this app's recent tasks, and the
     * other launchable apps after them.
     */
    List loadRecentTasks() {
        loadPackageHashes();
        Map<String, CoverAppModel> models = new HashMap<String, CoverAppModel>();

        Map infos = AppInfoUtil.getAllAppInfos();
        List<HashPair> ranked = new ArrayList<HashPair>();
        if (infos != null) {
            for (Object o : infos.values()) {
                AppInfo info = (AppInfo) o;
                if (!TextUtils.isEmpty(info.getPackageName())) {
                    ranked.add(new HashPair(info.getPackageName(), score(info)));
                }
            }
        }
        sortQuietly(ranked, new AppRecordScoreComparator(this));
        int weight = ranked.size();
        for (HashPair pair : ranked) {
            AppInfo info = (AppInfo) infos.get(pair.packageName);
            CoverAppModel model = createModel(pair.packageName, CoverAppModel.TYPE_SYS_RECENT);
            if (model != null) {
                model.setUsageCount(info.getTotalOpenCount());
                model.setLruTime(info.getLastOpenTime());
                model.setWeight(weight);
                models.put(pair.packageName, model);
            }
            weight--;
        }

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(MAX_RECENT_TASKS);
            if (tasks != null) {
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    if (task.baseActivity == null) {
                        continue;
                    }
                    String pkg = task.baseActivity.getPackageName();
                    CoverAppModel model = models.get(pkg);
                    if (model == null) {
                        model = createModel(pkg, CoverAppModel.TYPE_SYS_RECENT);
                        if (model == null) {
                            continue;
                        }
                        models.put(pkg, model);
                    }
                    model.setTaskId(task.id);
                }
            }
        } catch (Exception e) {
            // no access to the tasks
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(launcher, 0);
        if (apps != null) {
            for (ResolveInfo ri : apps) {
                if (ri.activityInfo == null || models.containsKey(ri.activityInfo.packageName)) {
                    continue;
                }
                CoverAppModel model = createModel(ri.activityInfo.packageName, CoverAppModel.TYPE_CLOUD);
                if (model != null) {
                    models.put(ri.activityInfo.packageName, model);
                }
            }
        }
        return new ArrayList(models.values());
    }

    /**
     * Opens count most, then how lately: one open in the last day counts like ten more opens.
     */
    private static long score(AppInfo info) {
        long age = System.currentTimeMillis() - info.getLastOpenTime();
        long recency = age < 24 * 60 * 60 * 1000L ? 10 : (age < 7 * 24 * 60 * 60 * 1000L ? 3 : 0);
        return info.getTotalOpenCount() + recency;
    }

    /**
     * Null for this app itself, the home screen and packages that cannot be launched.
     */
    private CoverAppModel createModel(String pkg, int type) {
        if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName()) || pkg.equals(getHomePackage())) {
            return null;
        }
        Intent intent = AppInfoCache.getInstance().getLaunchIntent(pkg);
        if (intent == null) {
            return null;
        }
        CoverAppModel model = new CoverAppModel();
        model.setPackageName(pkg);
        model.setType(type);
        model.setIntent(intent);
        return model;
    }

    private CoverAppModel createGameBoxModel() {
        CoverAppModel model = new CoverAppModel();
        model.setPackageName(CoverAppModel.GAMEBOX_PACKAGE);
        model.setType(CoverAppModel.TYPE_FLAG_16);
        model.setPinned(true);
        return model;
    }

    private CoverAppModel createSiteBoxModel() {
        CoverAppModel model = new CoverAppModel();
        model.setPackageName(CoverAppModel.SITE_NAVIGATION_PACKAGE);
        model.setType(CoverAppModel.TYPE_FLAG_32);
        model.setIgnoreLimit(true);
        return model;
    }

    private String getHomePackage() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    private String getSmsPackage() {
        String pkg = Telephony.Sms.getDefaultSmsPackage(context);
        return TextUtils.isEmpty(pkg) ? CoverAppModel.MMS_PACKAGE : pkg;
    }

    private String getPhonePackage() {
        String pkg = null;
        try {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            pkg = telecom == null ? null : telecom.getDefaultDialerPackage();
        } catch (Exception e) {
            pkg = null;
        }
        return TextUtils.isEmpty(pkg) ? CoverAppModel.PHONE_PACKAGE : pkg;
    }

    /**
     * Rebuilds every list from the candidates, the pending notifications, the marks and the user's
     * places. Runs on the manager's thread.
     */
    void updateList() {
        List<CoverAppModel> candidates = new ArrayList<CoverAppModel>();
        synchronized (recentModels) {
            for (Object o : recentModels) {
                candidates.add((CoverAppModel) o);
            }
        }
        PackageFilterManager filter = PackageFilterManager.getInstance();
        GamePackageManager games = GamePackageManager.getInstance(context);

        List<CoverAppModel> filtered = new ArrayList<CoverAppModel>();
        List<CoverAppModel> gameModels = new ArrayList<CoverAppModel>();
        List<CoverAppModel> apps = new ArrayList<CoverAppModel>();
        Set<String> seen = new HashSet<String>();
        for (CoverAppModel model : candidates) {
            String pkg = model.getPackageName();
            if (TextUtils.isEmpty(pkg) || !seen.add(pkg) || filter.isInBlockedSet(pkg) || !isPackageKnown(pkg)) {
                continue;
            }
            // Marked again below when the user placed it.
            model.setHidden(false);
            filtered.add(model);
        }
        if (weightsDirty) {
            // Usage changed: the weights follow the usage order again.
            sortQuietly(filtered, new CoverAppPriorityComparator(this));
            for (int i = 0; i < filtered.size(); i++) {
                filtered.get(i).setWeight(filtered.size() - i);
            }
            weightsDirty = false;
        }
        sortQuietly(filtered, new SortByUsageComparator(this));
        for (CoverAppModel model : filtered) {
            if (games.isGame(model.getPackageName())) {
                gameModels.add(model);
            } else {
                apps.add(model);
            }
        }
        sortQuietly(gameModels, new AppModelScoreComparator(this));

        // Apps with pending notifications lead, the most important first; none while the
        // notification switch of Settings → notifications is off, nor those of an app switched off
        // there.
        List<CoverAppModel> cover = new ArrayList<CoverAppModel>();
        List notifies = PrefsManager.getInstance(context).isLockerEnableQuickNotification2()
                ? NotifyManager.getInstance().getCoverModels() : new ArrayList();
        Set<String> switchedOff = new HashSet<String>();
        for (Object o : NotifyFilterManager.getInstance().getFilterModels()) {
            if (!((AppNotifyFilterModel) o).isOpened()) {
                switchedOff.add(((AppNotifyFilterModel) o).getPackageName());
            }
        }
        List<CoverAppModel> critical = new ArrayList<CoverAppModel>();
        for (Object o : notifies) {
            CoverAppModel model = (CoverAppModel) o;
            if (!filter.isInBlockedSet(model.getPackageName()) && !switchedOff.contains(model.getPackageName())) {
                critical.add(model);
            }
        }
        sortQuietly(critical, new AppModelWeightComparator(this));
        cover.addAll(critical);
        if (contactsEnabled) {
            addMarked(cover, getPhonePackage());
        }
        if (smsEnabled) {
            addMarked(cover, getSmsPackage());
        }
        if (mailEnabled && hasMailNotify && mailCount > 0) {
            addMarked(cover, CoverAppModel.GMAIL_PACKAGE);
        }
        for (CoverAppModel model : apps) {
            if (!cover.contains(model)) {
                cover.add(model);
            }
        }
        placeCustomApps(cover, filtered, gameModels.size() > 0, filter);
        while (cover.size() > MAX_COVER_APPS) {
            cover.remove(cover.size() - 1);
        }

        synchronized (listLock) {
            coverModels = cover;
            filteredModels = filtered;
            appModels = apps;
        }
        synchronized (visibleModels) {
            visibleModels.clear();
            visibleModels.addAll(gameModels);
        }
        RecommendCoverStrategy.getInstance().update(false);
        TopAppCoverStrategy.getInstance().update(false);
    }

    private void addMarked(List<CoverAppModel> cover, String pkg) {
        CoverAppModel model = createModel(pkg, CoverAppModel.TYPE_CRITICAL);
        if (model != null && !cover.contains(model)) {
            cover.add(model);
        }
    }

    /**
     * Moves the apps the user placed to their places, the first place first; the game box and site
     * box entries stand where their strategies put them in the custom list.
     */
    private void placeCustomApps(List<CoverAppModel> cover, List<CoverAppModel> candidates, boolean hasGames,
                                 PackageFilterManager filter) {
        CustomAppUpdateManager custom = CustomAppUpdateManager.getInstance(context);
        List<CoverAppModel> placed = new ArrayList<CoverAppModel>();
        for (Object o : custom.getItems()) {
            String pkg = ((AppUpdateItem) o).getKey();
            if (TextUtils.isEmpty(pkg) || filter.isInBlockedSet(pkg)) {
                continue;
            }
            CoverAppModel model;
            if (CoverAppModel.GAMEBOX_PACKAGE.equals(pkg)) {
                model = hasGames ? createGameBoxModel() : null;
            } else if (CoverAppModel.SITE_NAVIGATION_PACKAGE.equals(pkg)) {
                model = createSiteBoxModel();
            } else {
                int index = candidates.indexOf(probe(pkg));
                model = index >= 0 ? candidates.get(index) : createModel(pkg, CoverAppModel.TYPE_CLOUD);
            }
            if (model != null) {
                placed.add(model);
            }
        }
        sortQuietly(placed, new AppModelUsageComparator(this));
        for (CoverAppModel model : placed) {
            cover.remove(model);
            model.setHidden(true);
            int place = Math.max(0, Math.min(custom.getValue(model.getPackageName()), cover.size()));
            cover.add(place, model);
        }
    }

    /**
     * A sort that finds an order breaking its contract keeps the order it had.
     */
    private static void sortQuietly(List list, java.util.Comparator comparator) {
        try {
            Collections.sort(list, comparator);
        } catch (IllegalArgumentException e) {
            // "Comparison method violates its general contract"
        }
    }

    private static CoverAppModel probe(String pkg) {
        CoverAppModel model = new CoverAppModel();
        model.setPackageName(pkg);
        return model;
    }
}
