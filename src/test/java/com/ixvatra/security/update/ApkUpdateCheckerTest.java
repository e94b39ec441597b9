package com.ixvatra.security.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateCheckerTest {

    @Before
    public void startFresh() throws Exception {
        FreshProcess.start();
    }

    /**
     * The daily alarm runs the automatic check. The server's app switch is 2 (offer the app on a
     * manual check only), so the automatic check finds nothing to notify; a second alarm within
     * six hours does not check again.
     */
    @Test
    public void dailyAlarmChecksAtMostEverySixHours() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(app);
        BlockingQueue<UpdateCheckTask> done = new ArrayBlockingQueue<>(4);
        MonitorListener listener = (type, mode, task) -> {
            if (task instanceof UpdateCheckTask && ((UpdateCheckTask) task).getState() == 2) {
                done.add((UpdateCheckTask) task);
            }
            return 0;
        };
        MonitorManager.getInstance().register(MonitorManager.TYPE_UPDATE_TASK, listener, 0);
        try {
            fireDailyAlarm(app);
            UpdateCheckTask task = done.poll(20, TimeUnit.SECONDS);
            assertEquals(0, task.getResult());
            assertEquals(0, task.getUpdateResult().appSize);
            assertEquals(UpdateSwitch.SWITCH_NONE, task.getUpdateResult().state);
            assertEquals(0L, prefs.getHaveNewApkByAutoUpdateInService());
            assertNotEquals(0L, prefs.getUpdateDateRecord());

            fireDailyAlarm(app);
            assertEquals(null, done.poll(2, TimeUnit.SECONDS));
        } finally {
            MonitorManager.getInstance().unregister(MonitorManager.TYPE_UPDATE_TASK, listener);
        }
    }

    private static void fireDailyAlarm(Context app) throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (alarm.interval == 24 * 3600000L) {
                alarm.operation.send();
            }
        }
        // The receiver schedules the check one second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
