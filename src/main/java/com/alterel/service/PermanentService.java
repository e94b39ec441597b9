/*
 * Long-running Android service that, on creation, starts a batch of app components, registers
 * screen, airplane-mode and connectivity receivers, and arms repeating alarms that restart it with
 * a check_type extra. onStartCommand dispatches on that extra: 12 clears the PathListener cache,
 * 16 may start a push fetch on a background thread, and 200 and 201 toggle foreground mode. Every
 * path there returns START_STICKY. A one-shot Timer is armed through scheduleTimer, which the
 * kinfoc interval callback drives once registerKinfoc has run. Foreground mode only applies on SDK
 * 17 and below, and foregroundStarted tracks it so that start and stop pair up.
 */
package com.alterel.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.cover.data.CoverDataStore;
import com.alterel.cover.data.CoverManager;
import com.alterel.cover.data.ProviderUriRegistry;
import com.alterel.encoding.PathListener;
import com.alterel.functionactivity.report.ActivityReport;
import com.alterel.functionactivity.report.AppCountReport;
import com.alterel.func.process.MemoryInfo;
import com.alterel.notification.NotificationHelper;
import com.alterel.kinfoc.InfocReporter;
import com.alterel.kinfoc.ReportSwitch;
import com.alterel.launcher.DisplayUtils;
import com.alterel.push.PushFrequency;
import com.alterel.push.PushLauncher;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.BinderContainer;
import com.alterel.ui.cover.stats.CoverAppSwitcher;
import com.alterel.watcher.AppLaunchMonitor;
import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.WeatherUpdateService;
import com.drarivik.cleaner.receiver.ReceiverManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.push.PushManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PermanentService extends Service {

    public static final String TAG = PermanentService.class.getSimpleName();

    // Intent extras
    public static final String CHECK_TYPE_KEY = "check_type";
    public static final String EXTRA_DATA_KEY = "extra_data";

    private static final boolean DEBUG = false;

    private static final String ACTION_UPDATE_FILTER_LIST = "com.alterel.service.PermanentService.ACTION_UPDATE_FILTER_LIST";
    private static final String ACTION_UPDATE_CLOUD_RESOURCE = "com.alterel.service.PermanentService.ACTION_UPDATE_CLOUD_RESOURCE";
    
    /**
     * 400 × 1024 = 409,600, compared against MemoryInfo.getTotalMemoryKb().
     */
    private static final long SPACE_THRESHOLD = 400L * 1024L;
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, the repeat period of the filter-list alarm.
     */
    private static final long FILTER_INTERVAL_MS = 6L * 60L * 60L * 1000L;
    /**
     * 86,400,000 ms, used both as the daily alarm period and as the once-a-day gate for the
     * package report.
     */
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;
    /**
     * Handed to InfocReporter by registerKinfoc; each positive interval it receives arms the
     * timer.
     */
    private ServiceTimerCallback kinfocListener = new ServiceTimerCallback(this);
    /**
     * timer and timerTask hold the single pending one-shot task; cancelTimer clears both and
     * scheduleTimer replaces them.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private Timer timer2 = null;
    /**
     * True only after startForegroundCompat has really called startForeground, which happens only
     * on SDK 17 or below.
     */
    private boolean foregroundStarted = false;
    private ActivityManager activityManager = (ActivityManager) MoSecurityApplication.getInstance()
            .getSystemService(Context.ACTIVITY_SERVICE);

    String pendingText = "";

    /**
     * Returned from onBind for every bind request.
     */
    private BinderContainer binderContainer = new BinderContainer();
    /**
     * Each receiver gets this service; all three are registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    boolean hasFreeSpace() {
        // Compares the value from getTotalMemoryKb with 409,600: for example 524,288 passes and
        // 262,144 fails.
        if (MemoryInfo.getTotalMemoryKb() >= SPACE_THRESHOLD) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    void startForegroundCompat() {
        // Above SDK 17 nothing happens and foregroundStarted stays false, so later stop calls also
        // return early.
        if (Build.VERSION.SDK_INT > 17) {
            return;
        } else {
            startForeground(0x1000, new Notification());
            foregroundStarted = true;
            return;
        }
    }

    void stopForegroundCompat() {
        // These two guards mirror startForegroundCompat, so only a start that really happened is
        // undone.
        if (Build.VERSION.SDK_INT > 17) {
            return;
        }
        if (!foregroundStarted) {
            return;
        }
        // The flag is cleared before stopForeground(true), which also removes the notification.
        foregroundStarted = false;
        stopForeground(true);
    }

    void initStartupTasks() {

        long delay = 0L;
        // A set crash flag delays the startup task by 60,000 ms; otherwise it is posted with no
        // delay.
        if (PrefsManager.getInstance(this).isCrashFlagOnce()) {
            delay = 60 * 1000;
        } else {
            delay = 0L;
        }

        (new Handler()).postDelayed(new ServiceStartupTask(this), delay);
        ProviderUriRegistry.getInstance().register();
        // The listener is set before AppLaunchMonitor is started further down, so it is in place
        // for the first launch events.
        AppLaunchMonitor.getInstance(getApplicationContext()).setListener(
                new AppLaunchListener(this));

        // Foreground mode is requested only when hasFreeSpace passes, and startForegroundCompat
        // further limits it to SDK 17 and below.
        if (hasFreeSpace()) {
            startForegroundCompat();
        }

        // Runs on its own thread, so its work stays off the main thread where onCreate runs.
        ServiceInitTask initTask = new ServiceInitTask(this);
        new Thread(initTask).start();
        
        AppLaunchMonitor.getInstance(getApplicationContext()).start();
        CloudConfigManager.getInstance().scheduleUpdates();
        LocationUpdateService.startNow();
        WeatherUpdateService.scheduleRepeating();
        CoverManager.getInstance().requestUpdate(true);
        CoverManager.getInstance().start();
        CoverDataStore.getInstance();
        
        // Every service creation cancels and re-arms the daily alarm, so its first firing comes 5
        // seconds after each start.
        this.scheduleDailyAlarm();
        ActivityReport.displayInfo = DisplayUtils.getDisplayInfo(MoSecurityApplication.getInstance());
        
        PushManager.getInstance().registerOrReport();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initStartupTasks();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);

        IntentFilter airplaneFilter = new IntentFilter();
        airplaneFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        registerReceiver(airplaneReceiver, airplaneFilter);

        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityFilter);
        
        CoverAppSwitcher.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        CoverManager.getInstance().stop();
        CoverDataStore.getInstance().close();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (airplaneReceiver != null) {
            unregisterReceiver(airplaneReceiver);
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        AppLaunchMonitor.getInstance(getApplicationContext()).stop();
        // Cancels any pending Timer task so that it cannot fire after the service is gone.
        cancelTimer();
        ReceiverManager.getInstance().detach();
        ReportSwitch.stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The system restarts a START_STICKY service with a null intent, so this case only keeps
        // the service sticky.
        if (null == intent) {
            return START_STICKY;
        }

        // Any exception while reading the extras is treated the same as a missing key.
        try {
            if (!intent.hasExtra(CHECK_TYPE_KEY)) {
                return START_STICKY;
            }
        } catch (Exception ex) {
            return START_STICKY;
        }

        final Bundle bd = intent.getExtras();
        if (null == bd) {
            return START_STICKY;
        }

        // A missing or non-int value reads as 0, which matches no branch below.
        final int checkType = bd.getInt(CHECK_TYPE_KEY, 0);

        // Runs for every intent that carries the key, before a branch is chosen; onDestroy
        // detaches it again.
        ReceiverManager.getInstance().attach(getApplicationContext());
        // 12 comes from the filter-list alarm armed by scheduleFilterUpdate.
        if (12 == checkType) {
            PathListener.clearCache();
        } else if (checkType == 11 || checkType == 10) {

        } else if (checkType == 14 
                || checkType == 16 
                || checkType == 15 
                || checkType == 100 
                || checkType == 101) {
            // The daily alarm also fetches push.php, at most once a day, off the main thread.
            if (16 == checkType && PushFrequency.tryAcquireDailyPush()) {
                // 14, 15, 100 and 101 share this branch but start nothing; only 16 with a granted
                // daily slot gets here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runPushTask();
                    }
                }, "push_config").start();
            }
        } else if (checkType == 102) {
            NotificationHelper.getInstance().post(274);

        } else if (200 == checkType) { //start foreground
            // The flag check keeps a repeated 200 from calling startForeground again.
            if (!this.foregroundStarted) {
                this.startForegroundCompat();
            }
        } else if (201 == checkType) { // stop foreground
            // 201 stops foreground mode only when hasFreeSpace fails, so on devices above the
            // threshold the state set at startup stays.
            if (!this.hasFreeSpace()) {
                this.stopForegroundCompat();
            }
        }

        // Returning START_STICKY on every path lets the system recreate the service after it is
        // killed.
        return START_STICKY;
    }

    private void runPushTask() {
        PushLauncher manager = new PushLauncher();
        manager.startPush();
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binderContainer;
    }

    public void onTimeout() {}

    /**
     * Cancels the task first, then purges and cancels the timer, which ends its thread; both
     * fields end up null so scheduleTimer starts fresh.
     */
    private void cancelTimer() {
    	
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    void scheduleTimer(long time) {
        // Cancelling first keeps at most one task pending, and a new Timer is needed because a
        // cancelled Timer cannot schedule again.
        cancelTimer();
        timer = new Timer();
        timerTask = new ServiceTimerTask(this);
        try {
            // Runs the task once after time ms; a negative delay throws IllegalArgumentException,
            // which is caught below and leaves nothing scheduled.
            timer.schedule(timerTask, time);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static void scheduleFilterUpdate(Context context) {
        // A null context makes this call a no-op.
        if (null == context) {
            return;
        }

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, PermanentService.class);
        intent.putExtra(PermanentService.CHECK_TYPE_KEY, 12);
        // The action keeps this PendingIntent apart from the daily one: both use request code 0
        // and PendingIntent matching ignores extras, so without it the two alarms would share one
        // PendingIntent.
        intent.setAction(ACTION_UPDATE_FILTER_LIST);

        PendingIntent pendingIntent = PendingIntent.getService(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancelling first drops any alarm armed with the same PendingIntent, so repeated calls
        // leave a single schedule.
        mgr.cancel(pendingIntent);
        // First fires 1,000 ms from now on the elapsed-time clock, then every 21,600,000 ms,
        // waking the device.
        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 1000,
                FILTER_INTERVAL_MS,
                pendingIntent);
    }

    private void scheduleDailyAlarm() {
        Context context = this.getApplicationContext();
        if (context == null) {
            return;
        }

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, PermanentService.class);
        // 16 routes each firing to the push branch of onStartCommand.
        intent.putExtra(PermanentService.CHECK_TYPE_KEY, 16);

        PendingIntent pendingIntent = PendingIntent.getService(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mgr.cancel(pendingIntent);
        long now = System.currentTimeMillis();
        // Wall-clock based: first at now + 5,000 ms, then every 86,400,000 ms, so a change to the
        // device clock shifts the firings.
        mgr.setRepeating(AlarmManager.RTC_WAKEUP,
                now + 5000,
                DAY_MS,
                pendingIntent);
    }

    /**
     * The intent carries no check_type extra, so onStartCommand returns at once without
     * dispatching.
     */
    public static void startPermanentService(Context context) {
        Intent intent = new Intent(context, PermanentService.class);
        context.startService(intent);
    }

    final void reportInstalledPackages() {
        long lastReport = PrefsManager.getInstance(this).getLockerReportAppCountTime();
        long now = System.currentTimeMillis();
        // Runs at most once per 24 hours: a stored 0 runs, a time 10 hours ago returns. The time
        // is saved before reporting, so a failed report is not retried for a day.
        if (lastReport == 0 || now - lastReport > DAY_MS) {
            PrefsManager.getInstance(this).setLockerReportAppCountTime(now);
        } else {
            return;
        }

        // Any exception while gathering or reporting is swallowed, and the saved time still blocks
        // another try for a day.
        try {
            AppCountReport info = new AppCountReport();
            List<PackageInfo> pkgs = getPackageManager().getInstalledPackages(0);
            info.setAllCount(pkgs.size());
            // The active count is the size of CoverManager's filtered model list.
            info.setActiveCount(CoverManager.getInstance().getFilteredModels().size());
            int counter = 0;
            for (PackageInfo pkg : pkgs) {
                // Packages with the FLAG_SYSTEM bit set are counted, and that count becomes the
                // room count.
                if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    counter++;
                }
            }
            info.setRoomCount(counter);
            info.report();
        } catch (Exception ex) {
        }
    }

    final void registerKinfoc() {
        // Once registered, InfocReporter can drive scheduleTimer through kinfocListener.
        InfocReporter.getInstance().register(this, this.kinfocListener);
    }
}
