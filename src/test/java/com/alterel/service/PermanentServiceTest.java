package com.alterel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.alterel.cover.service.CMApiConnector;
import com.alterel.encoding.ExcludeChecker;
import com.alterel.notification.NotificationHelper;
import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.alterel.ui.cover.LockerService;
import com.alterel.watcher.BackgroundThread;
import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.ReportRows;
import com.alterel.weather.WeatherUpdateService;
import com.drarivik.cleaner.receiver.ReceiverManager;
import com.ixvatra.security.update.FreshProcess;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.push.PushMessage;
import com.ixvatra.security.update.push.channel.PushChannelManager;
import com.ixvatra.security.update.push.channel.PushMessageDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PermanentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PermanentService> controller;
    private PermanentService service;

    @Before
    public void setUp() {
        ReceiverManager.getInstance().detach();
        controller = Robolectric.buildService(PermanentService.class).create();
        service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        PendingWork.finish();
        if (controller != null) {
            controller.destroy();
        }
    }

    private ShadowAlarmManager.ScheduledAlarm alarmWithInterval(long interval) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.getIntervalMs() == interval && alarm.operation != null
                    && PermanentService.class.getName().equals(
                            shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private static boolean attached() {
        return ReflectionHelpers.getField(ReceiverManager.getInstance(), "attached");
    }

    @Test
    public void schedulesItsAlarmsAndHandlesTheCheckTypesTheyCarry() {
        ShadowAlarmManager.ScheduledAlarm daily = alarmWithInterval(AlarmManager.INTERVAL_DAY);
        assertNotNull(daily);
        assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
        Intent dailyIntent = shadowOf(daily.operation).getSavedIntent();
        assertEquals(16, dailyIntent.getIntExtra(PermanentService.CHECK_TYPE_KEY, 0));

        // The filter alarm is told apart from the daily one by its action: both stay scheduled.
        PermanentService.scheduleFilterUpdate(app);
        PermanentService.scheduleFilterUpdate(app);
        ShadowAlarmManager.ScheduledAlarm filter = alarmWithInterval(6L * AlarmManager.INTERVAL_HOUR);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, filter.getType());
        Intent filterIntent = shadowOf(filter.operation).getSavedIntent();
        assertEquals(12, filterIntent.getIntExtra(PermanentService.CHECK_TYPE_KEY, 0));
        assertNotNull(alarmWithInterval(AlarmManager.INTERVAL_DAY));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, countPermanentAlarms(alarms));

        // Without a check type nothing runs; any check type attaches the cleaner's receivers.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(app, PermanentService.class), 0, 2));
        assertFalse(attached());
        assertEquals(Service.START_STICKY, service.onStartCommand(dailyIntent, 0, 3));
        assertTrue(attached());

        // 12: the cached exclusion lists are dropped, to be read again from the new config.
        ExcludeChecker.getInstance().isExcluded("junk", "1");
        Map cached = ReflectionHelpers.getField(ExcludeChecker.getInstance(), "excludedByTable");
        assertFalse(cached.isEmpty());
        service.onStartCommand(filterIntent, 0, 4);
        assertTrue(cached.isEmpty());

        // 102 shows again the notification last shown under id 274, and nothing when there is none.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent repost = new Intent(app, PermanentService.class).putExtra(PermanentService.CHECK_TYPE_KEY, 102);
        service.onStartCommand(repost, 0, 5);
        assertNull(shadowOf(notifications).getNotification(274));
        NotificationHelper.getInstance().showNotification(274, android.R.drawable.stat_notify_more, 16,
                "ticker", "title", "content", null);
        notifications.cancel(274);
        service.onStartCommand(repost, 0, 6);
        assertEquals("title", shadowOf(notifications).getNotification(274).extras.getString("android.title"));

        // Foreground types change nothing above API 17.
        service.onStartCommand(new Intent(app, PermanentService.class).putExtra(PermanentService.CHECK_TYPE_KEY, 200), 0, 7);
        assertNull(shadowOf(service).getLastForegroundNotification());

        controller.destroy();
        controller = null;
        assertFalse(attached());
        assertFalse(hasReceiver(ScreenStateReceiver.class));
    }

    @Test
    public void startupWorkWaitsAMinuteOnAFreshOrCrashedStartAndReportsTheAppCountOnceADay() {
        // setUp's service started on a fresh install, whose crash flag ("misc" 1983) reads as set.
        ReportRows.reset();
        PrefsManager prefs = PrefsManager.getInstance(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, prefs.getLockerReportAppCountTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(System.currentTimeMillis() - prefs.getLockerReportAppCountTime() < 60_000);
        assertEquals(1, ReportRows.of(app, "locker_app_count").size());
        assertFalse(prefs.isCrashFlagOnce());

        // Without the crash flag the next start works at once: a count older than a day is
        // reported again, and a further start the same day reports nothing.
        controller.destroy();
        prefs.setLockerReportAppCountTime(System.currentTimeMillis() - 25 * AlarmManager.INTERVAL_HOUR);
        controller = Robolectric.buildService(PermanentService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ReportRows.of(app, "locker_app_count").size());
        controller.destroy();
        controller = Robolectric.buildService(PermanentService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ReportRows.of(app, "locker_app_count").size());
    }

    private static int countPermanentAlarms(AlarmManager alarms) {
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && PermanentService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    private boolean hasReceiver(Class<? extends BroadcastReceiver> type) {
        for (Object wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = ReflectionHelpers.getField(wrapper, "broadcastReceiver");
            if (type.isInstance(receiver)) {
                return true;
            }
        }
        return false;
    }

    private List<Intent> startedServices(Class<?> type) {
        List<Intent> result = new ArrayList<Intent>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                result.add(intent);
            }
        }
        return result;
    }

    @Test
    public void screenOffStartsOrStopsTheLockerServiceAndScreenOnCancelsTheCleanBind() {
        assertTrue(hasReceiver(ScreenStateReceiver.class));
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setLockerEnabled(true);
        prefs.setLockerEnableClean(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, startedServices(LockerService.class).size());
        Runnable bindTask = ReflectionHelpers.getField(CMApiConnector.getInstance(), "bindTask");
        assertTrue(BackgroundThread.getHandler().hasCallbacks(bindTask));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BackgroundThread.getHandler().hasCallbacks(bindTask));

        prefs.setLockerEnabled(false);
        prefs.setLockerEnableClean(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedServices(LockerService.class).isEmpty());
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(BackgroundThread.getHandler().hasCallbacks(bindTask));
    }

    @Test
    public void airplaneModeOffForcesALocationFixFiveSecondsLaterAndANetworkRetriesTheUpdates() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(startedServices(LocationUpdateService.class).isEmpty());

        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(startedServices(LocationUpdateService.class).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Intent> fixes = startedServices(LocationUpdateService.class);
        assertEquals(1, fixes.size());
        assertTrue(fixes.get(0).getBooleanExtra("extra_force_location", false));

        // A network coming up retries the location and the stale weather.
        PrefsManager.getInstance(app).setLastWeatherUpdateTime(0L);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<String>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LocationUpdateService.class.getName()));
        assertTrue(started.toString(), started.contains(WeatherUpdateService.class.getName()));
    }

    private void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The push channels' thread that the connect started ends before a second connect starts
        // another on the same wake lock.
        PendingWork.awaitThreads("FuncMgrThread");
    }

    @Test
    public void wifiAfterMobileDataRunsTheDeferredVersionsRequestAndPushCommand() throws Exception {
        FreshProcess.start();
        PrefsManager prefs = PrefsManager.getInstance(app);
        long old = System.currentTimeMillis() - 6 * AlarmManager.INTERVAL_HOUR;
        prefs.setPollGetVersionsApiTime(old);
        // A stored common command (channel 9, action 7000) whose download waits for Wi-Fi.
        PushMessage command = new PushMessage();
        command.parse("{\"section\":\"inside\",\"channel\":\"9\",\"action\":\"7000\",\"pushid\":\"42\","
                + "\"pushversion\":\"5\",\"url\":\"http://update.example/push/widget_filter.txt\",\"md5\":\"0\"}");
        PushMessageDbHelper.getInstance().saveMessage(PushChannelManager.channel1015, command);
        SharedPreferences push = app.getSharedPreferences("push.function.handler.cache", Context.MODE_PRIVATE);

        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(old, prefs.getPollGetVersionsApiTime());
        assertEquals(0, push.getLong("command.download.last.trytime", 0));

        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(prefs.getPollGetVersionsApiTime() > old);
        assertTrue("command download not tried", push.getLong("command.download.last.trytime", 0) != 0);
    }

    /**
     * Newer data that the versions show on mobile data is owed, not fetched; Wi-Fi more than ten
     * minutes after that versions request asks for the versions again, and the data update runs.
     */
    @Test
    public void wifiAfterADeferredDataUpdateRequestsTheVersionsAgainAndRunsTheUpdate() throws Exception {
        StandInServer.start();
        FreshProcess.start();
        PrefsManager prefs = PrefsManager.getInstance(app);
        connect(ConnectivityManager.TYPE_MOBILE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.getIntervalMs() == 12 * AlarmManager.INTERVAL_HOUR) {
                alarm.operation.send();
            }
        }
        runUntil("no deferral", () -> prefs.isDbUpdateNeedFullString());
        assertEquals("1.0.0.0", UpdateManager.getInstance().getDataVersion());

        prefs.setPollGetVersionsApiTime(System.currentTimeMillis() - 11 * 60 * 1000L);
        connect(ConnectivityManager.TYPE_WIFI);
        runUntil("no data update", () -> "1.0.0.1".equals(UpdateManager.getInstance().getDataVersion()));
        assertFalse(prefs.isDbUpdateNeedFullString());
    }

    /**
     * Runs the main looper on, a second at a time (DbDataHandler checks the data 40 s after the
     * versions arrived), until the condition holds.
     */
    private static void runUntil(String failure, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue(failure, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }
}
