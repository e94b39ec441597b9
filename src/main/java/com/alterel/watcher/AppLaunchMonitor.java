package com.alterel.watcher;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alterel.dao.AppDetectDao;
import com.alterel.dao.DaoFactory;
import com.alterel.model.AppInfo;

import java.util.List;

/**
 * Watches which app is in the foreground, polling once a second while started. Each switch updates
 * the app's open statistics (AppInfoCache and the app_detect table) and tells the listeners.
 */
public class AppLaunchMonitor {

    private static final long POLL_INTERVAL_MS = 1000L;

    private static AppLaunchMonitor instance;

    private final Context context;
    private final Handler handler;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
            if (running) {
                handler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    private volatile boolean running;
    private IAppLaunchNotify launchNotify;
    private AppLaunchListener windowListener;
    private String foregroundPackage;
    private long foregroundSince;
    private long lastEventQueryTime;

    private AppLaunchMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.handler = BackgroundThread.getHandler();
    }

    public static synchronized AppLaunchMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new AppLaunchMonitor(context);
        }
        return instance;
    }

    public synchronized void setListener(IAppLaunchNotify notify) {
        launchNotify = notify;
    }

    public synchronized void setListener(AppLaunchListener listener) {
        windowListener = listener;
    }

    /**
     * Removes the window listener; the launch listener of the service stays.
     */
    public synchronized void clearListener() {
        windowListener = null;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastEventQueryTime = System.currentTimeMillis() - POLL_INTERVAL_MS;
        handler.post(pollTask);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(pollTask);
    }

    private void poll() {
        String pkg = readForegroundPackage();
        if (TextUtils.isEmpty(pkg)) {
            if (foregroundPackage != null) {
                onForegroundLeft();
                AppLaunchListener listener;
                synchronized (this) {
                    listener = windowListener;
                }
                if (listener != null) {
                    listener.notifyWindowClosed();
                }
            }
            return;
        }
        if (!pkg.equals(foregroundPackage)) {
            onForegroundChanged(pkg);
        }
    }

    private void onForegroundChanged(String pkg) {
        onForegroundLeft();
        long now = System.currentTimeMillis();
        foregroundPackage = pkg;
        foregroundSince = now;

        AppInfo info = loadAppInfo(pkg);
        info.setLastOpenTime(now);
        info.setTotalOpenCount(info.getTotalOpenCount() + 1);
        saveAppInfo(info);

        IAppLaunchNotify notify;
        AppLaunchListener listener;
        synchronized (this) {
            notify = launchNotify;
            listener = windowListener;
        }
        if (notify != null) {
            notify.onAppLaunched(pkg, now);
            notify.onAppLaunchedDetail(pkg, info.getTotalOpenCount(), loadLabel(pkg));
        }
        if (listener != null) {
            if (pkg.equals(getHomePackage())) {
                listener.notifyForegroundWindow();
            } else {
                listener.notifyWindowChanged(pkg);
            }
        }
    }

    /**
     * Adds the time the current foreground app spent there to its total.
     */
    private void onForegroundLeft() {
        if (foregroundPackage == null) {
            return;
        }
        AppInfo info = loadAppInfo(foregroundPackage);
        info.setTotalOpenTime(info.getTotalOpenTime() + System.currentTimeMillis() - foregroundSince);
        saveAppInfo(info);
        foregroundPackage = null;
    }

    private AppInfo loadAppInfo(String pkg) {
        AppInfo info = AppInfoCache.getInstance().get(pkg);
        if (info == null) {
            AppDetectDao dao = DaoFactory.getAppDetectDao(context);
            info = dao.getAppInfo(pkg);
            if (info == null) {
                info = new AppInfo();
            } else {
                info.setLastOpenTime(dao.getLastOpenTime(pkg));
            }
            info.setPackageName(pkg);
        }
        return info;
    }

    private void saveAppInfo(AppInfo info) {
        AppInfoCache.getInstance().put(info);
        DaoFactory.getAppDetectDao(context).save(info);
    }

    /**
     * The usage events of the last poll give the newest app moved to the foreground; without usage
     * access the running tasks are asked instead.
     */
    private String readForegroundPackage() {
        String pkg = null;
        long now = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                if (usm != null) {
                    UsageEvents events = usm.queryEvents(lastEventQueryTime, now);
                    UsageEvents.Event event = new UsageEvents.Event();
                    String resumed = null;
                    while (events != null && events.hasNextEvent()) {
                        events.getNextEvent(event);
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            resumed = event.getPackageName();
                        }
                    }
                    if (resumed != null) {
                        lastEventQueryTime = now;
                        return resumed;
                    }
                }
            } catch (Exception e) {
                // no usage access: fall back to the running tasks
            }
        }
        lastEventQueryTime = now;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                if (top != null) {
                    pkg = top.getPackageName();
                }
            }
        } catch (Exception e) {
            pkg = null;
        }
        // Usage events only report switches, so without a new event the app stays the same.
        return pkg != null ? pkg : foregroundPackage;
    }

    private String getHomePackage() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    private String loadLabel(String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(appInfo));
        } catch (Exception e) {
            return null;
        }
    }
}
