/*
 * The application object, which starts the app's modules when the process begins and tracks its
 * open activities. The constructor stores the singleton that getInstance returns. onCreate reads
 * the process name and hands it to ServiceProcessChecker, and most later steps branch on whether
 * this is the main, daemon or cleaner process. initDelayedTasks installs bundled data, starts the
 * background and settings threads and registers the locale receiver. initBackgroundTasks starts
 * the monitor, the caches and the update modules. The activities list, locked on itself, drives
 * configuration fan-out, memory trimming when the last activity leaves, and finishing every
 * activity at once.
 */
package com.ixvatra.security;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.alterel.bitmapcache.UiDispatcher;
import com.alterel.commonactivity.CommonActivity;
import com.alterel.func.cache.InstalledPackageCache;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.cache.LocalStringDBUtil;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.launcher.DisplayUtils;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.BinderClient;
import com.drarivik.cleaner.receiver.BatteryInfoReceiver;
import com.drarivik.cleaner.sync.CacheUpdater;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.monitor.ProcessMonitor;
import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.download.NetReqManager;
import com.ixvatra.security.update.push.model.PushManager;
import com.ixvatra.security.update.push.model.PushMonitor;
import com.ixvatra.security.update.ApkUpdateChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class MoSecurityApplication extends Application {

    /**
     * Set in the constructor rather than in onCreate, so getInstance works as soon as the
     * framework creates the application. Before that it is null.
     */
    static MoSecurityApplication instance;

    public MoSecurityApplication() {
        instance = this;
    }

    public static MoSecurityApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.initialize(this);
        ViewConfiguration.get(this);
        startTime = System.currentTimeMillis();
        ComponentHolder.getInstance().attach(this);
        // The locale is cached here, and onConfigurationChanged updates the same field that
        // getLocale reads.
        if (getResources() != null && getResources().getConfiguration() != null) {
            locale = getResources().getConfiguration().locale;
        }
        try {
            // Loads AsyncTask and runs its static setup on the thread that runs onCreate, before
            // any worker thread uses it.
            Class.forName("android.os.AsyncTask");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 启动跨进程bind服务.
        new BinderClient(new AppCallbacks(this)).bind(getInstance());

        this.processName = readProcessName();

        // ServiceProcessChecker gets the process name here, before the process checks that follow.
        ServiceProcessChecker.setProcessName(processName);
        if (ServiceProcessChecker.isDaemonProcess()) {
            DisplayUtils.init(this, 1);
        }
        // When ServiceProcessChecker reports deferred init, onCreate skips initDelayedTasks, and
        // nothing else in this class calls it.
        if (!ServiceProcessChecker.isDeferredInit()) {
            initDelayedTasks();
        }
    }

    private void initUpdateModules() {
        if (ServiceProcessChecker.isMainProcess()) {
            // 升级模块初始化.
            ApkUpdateChecker.getInstance();
            NetReqManager.getInstance();
            // The record is stored in seconds and is written only while it is still 0, so the
            // first value is kept.
            if (PrefsManager.getInstance(getApplicationContext()).getUpdateLibDateRecord() == 0) {
                PrefsManager.getInstance(getApplicationContext()).setUpdateLibDateRecord(
                        System.currentTimeMillis() / 1000);
            }
        }
    }

    /**
     * Installs the data files that ship in the assets (version.ini lists them) where they are
     * missing or older, and registers them as modules of the data update.
     */
    private void installBundledData() {
        // If IniFile.load returns false, no update starts. A missing asset throws IOException,
        // which is ignored, and so is a failed close.
        IniFile versionInfo = new IniFile();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(getAssets().open("version.ini"), "utf-8");
            if (versionInfo.load(reader)) {
                CacheUpdater.getInstance().startUpdate(versionInfo, false);
            }
        } catch (IOException e) {
            // no bundled data
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    private void startUpdateServices() {
        // Only the daemon process creates the push singletons. The return values are unused, so
        // only the creation matters.
        if (ServiceProcessChecker.isDaemonProcess()) {
            // 启动升级模块.
            PushManager.getInstance();
            PushMonitor.getInstance(); // 启动监控
        }
    }

    private void initDelayedTasks() {
        if (ServiceProcessChecker.isMainProcess()) {
            ModuleStarter.start();
            PrefsManager.getInstance(getApplicationContext()).resetSessionCounters();
        }
        UpdateManager.getInstance().init(getApplicationContext());

        if (ServiceProcessChecker.isMainProcess()) {
            // Before the services start, so the data files are in place when they open them.
            installBundledData();
            // The first install time is in milliseconds, unlike the update date in
            // initUpdateModules, which is in seconds. 0 means it has not been set yet.
            if (PrefsManager.getInstance(getBaseContext()).getFirstInstallTime() == 0) {
                PrefsManager.getInstance(getBaseContext()).setFirstInstallTime(
                        System.currentTimeMillis());
            }
        }

        // BackgroundTask runs on a new thread while this method carries on, and this method never
        // waits for it.
        Thread task = new Thread(new BackgroundTask(this));
        task.start();

        PrefsManager configManager = PrefsManager.getInstance(getApplicationContext());
        // The item is read on this thread and used at once by DisplayUtils.init, while
        // ConfigLoaderThread saves the same object in parallel.
        LanguageItem settings = configManager.getLanguageItem(this);

        task = new ConfigLoaderThread(this, configManager, settings);
        task.start();

        DisplayUtils.init(settings, this);

        // 注册语言变化的广播接收者
        registerLocaleReceiver();

        UiDispatcher.getInstance();
    }

    final void initBackgroundTasks() {
        // The cleaner process skips the cloud config refresh and the package and label caches.
        if (!ServiceProcessChecker.isCleanerProcess()) {
            // Cloud config
            CloudConfigManager.getInstance().refresh();
        }

        // Monitor
        MonitorManager.getInstance().attach(this);
        // monitor is the ProcessMonitor created with the application object. It starts only after
        // MonitorManager is attached.
        monitor.start();

        if (ServiceProcessChecker.isMainProcess()) {
            // Battery info.
            BatteryInfoReceiver.register(this);
        }

        if (!ServiceProcessChecker.isCleanerProcess()) {
            InstalledPackageCache.getInstance().startLoading();
            LabelNameCache.getInstance().start();
        }

        // 启动升级模块
        startUpdateServices();
        initUpdateModules();
    }

    /**
     * One shared LayoutParams object: any caller that changes it changes it for every other caller
     * too.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MonitorManager.getInstance().detach();
        LocalStringDBUtil.getInstance().closeAllDatabases();
    }

    /**
     * Wall-clock milliseconds taken in onCreate and returned by getStartTime. It stays 0 until
     * then.
     */
    private long startTime = 0;

    private ProcessMonitor monitor = new ProcessMonitor();
    private String processName = "";

    public String getCurrentProcessName() {
        return processName;
    }

    public String readProcessName() {
        // /proc/self/cmdline holds the process arguments separated by NUL bytes. The trim below
        // strips leading and trailing NULs, because it drops every character at or below the space
        // character.
        File cmdlineFile = new File("/proc/self/cmdline");
        String procName = null;
        // Falls back to the manifest process name from ApplicationInfo when the file is missing,
        // empty or unreadable.
        if (!cmdlineFile.exists() || cmdlineFile.isDirectory()) {
            return getApplicationInfo().processName;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdlineFile)));
            String name = reader.readLine();
            if (!TextUtils.isEmpty(name)) {
                procName = name.trim();
            } else {
                procName = getApplicationInfo().processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            procName = getApplicationInfo().processName;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return procName;
    }

    private Locale locale = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        locale = newConfig.locale;

        // Iterates while holding the list's lock, so addActivity and removeActivity wait
        // meanwhile. Only CommonActivity entries are told about the change.
        synchronized (activities) {
            Iterator iterator = activities.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof CommonActivity) {
                    ((CommonActivity) object).onAppConfigurationChanged();
                }
            }
        }
    }

    /**
     * Filled on the first getCustomLocale call and never reset in this class, so later changes to
     * the saved language don't reach it.
     */
    private Locale customLocale = null;
    public static final String LOCALE_CHANGE_ACTION =
            "com.alterel.locker.broad_locale_change";
    /**
     * A single receiver instance, created with the application, and it is the one
     * registerLocaleReceiver registers.
     */
    private BroadcastReceiver localeReceiver = new LocaleChangeReceiver(this);

    public void sendLocaleChangeBroadcast() {
        Intent i = new Intent(LOCALE_CHANGE_ACTION);
        // setPackage limits delivery to receivers in this app's package, such as
        // LocaleChangeReceiver.
        i.setPackage(getPackageName());
        this.sendBroadcast(i);
    }

    private void registerLocaleReceiver() {
        IntentFilter intentFilter = new IntentFilter(LOCALE_CHANGE_ACTION);
        // Only this package sends it; apps targeting Android 14 must say so from Android 13 on.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(localeReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(localeReceiver, intentFilter);
        }
    }

    public Locale getLocale() {
        // Until onCreate or a configuration change sets the field, this falls back to the locale
        // of the current resources.
        return locale == null ? getResources().getConfiguration().locale : locale;
    }

    public Locale getCustomLocale() {
        if (null == customLocale) {
            LanguageItem item = PrefsManager.getInstance(getApplicationContext()).getValidLanguageItem(getApplicationContext());
            // Builds the locale from the saved language and country codes, so "zh" and "CN" give
            // zh_CN.
            customLocale = new Locale(item.getLanguageCode(), item.getCountryCode());
        }

        return customLocale;
    }

    private Handler mainHandler = null;

    /**
     * Synchronized so that callers arriving at the same time share one Handler. It is bound to the
     * main looper, so work posted to it runs on the UI thread.
     */
    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            Looper looper = getMainLooper();
            mainHandler = new Handler(looper);
        }
        return mainHandler;
    }

    /**
     * 获取SDCard上的应用文件目录.
     *
     * @return null if SDCard not found.
     */
    public File getExternalFilesDirectory() {
        return getExternalFilesDir(null);
    }

    /**
     * A raw list used as a stack, with the newest activity last. Every access locks on the list
     * itself.
     */
    private ArrayList activities = new ArrayList();

    public void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            // 所有主界面都已经不在显示
            if (activities.size() == 0) {
                trimMemory();
                MonitorManager.getInstance().notifyEvent(MonitorManager.EVENT_ALL_ACTIVITIES_CLOSED, null, null);
            }
        }
    }

    /**
     * Uses reflection to ask the current ActivityThread's application thread to schedule a
     * TRIM_MEMORY_COMPLETE trim for this process. Any failure, including a missing method, is
     * printed and ignored.
     */
    public void trimMemory() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Class applicationThreadClass = Class.forName("android.app.IApplicationThread");

            Method currentActivityThread = activityThreadClass.getMethod("currentActivityThread");
            Method getApplicationThread = activityThreadClass.getMethod("getApplicationThread");
            Method scheduleTrimMemory = applicationThreadClass.getMethod("scheduleTrimMemory", new Class[]{
                    int.class
            });

            int level = ComponentCallbacks2.TRIM_MEMORY_COMPLETE;
            Object activityThread = currentActivityThread.invoke(null);

            Object applicationThread = getApplicationThread.invoke(activityThread);

            Object[] args = {
                    Integer.valueOf(level)
            };

            scheduleTrimMemory.invoke(applicationThread, args);
        } catch (NoSuchMethodError noSuchMethodError) {
            noSuchMethodError.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * finished all activities
     */
    public void finishAllActivities() {
        synchronized (activities) {
            if (!activities.isEmpty()) {
                // Finishes activities from the top of the stack down, then clears the list so it
                // no longer holds references to them.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity activity = (Activity) activities.get(i);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                activities.clear();
            }
        }
    }

    /**
     * get start time
     *
     * @return value time
     */
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * get size of activity stack
     *
     * @return size
     */
    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    public String getTopActivityName() {
        synchronized (activities) {
            if (activities.size() == 0) {
                return "";
            } else {
                // The last element is the most recently added activity. An empty list yields "".
                return ((Activity) activities.get(activities.size() - 1)).getClass().getName();
            }
        }
    }
}
