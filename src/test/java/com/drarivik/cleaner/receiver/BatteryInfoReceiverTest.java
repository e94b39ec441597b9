package com.drarivik.cleaner.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alterel.settings2.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoReceiverTest {

    private Application app;

    /**
     * The Application registers the receiver from its background start-up thread: waits for it.
     */
    @Before
    public void waitForRegistration() throws Exception {
        app = RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!registered() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(registered());
        BatteryInfoReceiver.stats = new BatteryStats();
    }

    private boolean registered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof BatteryInfoReceiver) {
                return true;
            }
        }
        return false;
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void unplugAndReplugAfter(Duration unplugged) {
        send(Intent.ACTION_POWER_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(unplugged);
        send(Intent.ACTION_POWER_CONNECTED);
    }

    @Test
    public void keepsTheLevelInPercentOfTheScale() {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, BatteryInfoReceiver.batteryLevel);
    }

    /**
     * This host has neither the hidden battery statistics nor /proc/uid_stat, so the snapshot
     * taken 5 minutes after the unplug fails; with no snapshot a replug records nothing.
     */
    @Test
    public void withoutASnapshotAReplugRecordsNothing() {
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setBatteryStatsTime(0);
        unplugAndReplugAfter(Duration.ofMinutes(40));
        assertEquals(0, BatteryInfoReceiver.stats.timestampMs);
        assertEquals(0, prefs.getBatteryStatsTime());
    }

    /**
     * With a snapshot, a replug more than 30 minutes after the unplug records its time for one
     * sample in three, unless a time was recorded within the last 24 hours.
     */
    @Test
    public void aLongUnplugRecordsTheReplugTimeOncePerDay() {
        PrefsManager prefs = PrefsManager.getInstance(app);
        BatteryInfoReceiver.stats.timestampMs = 1;
        prefs.setBatteryStatsTime(0);
        for (int i = 0; i < 40; i++) {
            unplugAndReplugAfter(Duration.ofMinutes(29));
        }
        assertEquals(0, prefs.getBatteryStatsTime());

        long start = System.currentTimeMillis();
        for (int i = 0; i < 100 && prefs.getBatteryStatsTime() == 0; i++) {
            unplugAndReplugAfter(Duration.ofMinutes(31));
        }
        assertTrue(prefs.getBatteryStatsTime() >= start);

        long hourAgo = start - 60 * 60 * 1000L;
        prefs.setBatteryStatsTime(hourAgo);
        for (int i = 0; i < 40; i++) {
            unplugAndReplugAfter(Duration.ofMinutes(31));
        }
        assertEquals(hourAgo, prefs.getBatteryStatsTime());
    }
}
