/*
 * Tracks the battery level and charger plug events for this app's own process. A disconnect posts
 * a delayed message to a main-looper handler, and the handler later stores a snapshot of this
 * UID's CPU, foreground, wakelock, wakeup and traffic counters in the shared static stats. A
 * reconnect after more than thirty minutes unplugged may, by random sampling, write the connect
 * time to preferences. That write happens only when the stored time is unset or more than 24 hours
 * old.
 */
package com.drarivik.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.alterel.func.process.MemoryInfo;
import com.alterel.func.process.UidUsage;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.ProcessUsageReader;
import com.alterel.util.TraceTimer;
import com.alterel.util.UidTrafficReader;

import java.util.Random;

public class BatteryInfoReceiver extends BroadcastReceiver  {

    private static final String TAG = "BatteryInfo";

    private static final int MSG_UNPLUG = 100;

    /**
     * Percentage taken from the latest ACTION_BATTERY_CHANGED extras; it stays 100 until the first
     * such broadcast arrives.
     */
    public volatile static int batteryLevel = 100;

    /**
     * Counts both connect and disconnect events. An unplug then a plug gives 1 then 2, which
     * triggers the connect check. A plug seen first gives 1, 2, 3 instead, and the check runs at
     * 3.
     */
    private static int powerConnectCount = 0;

    /**
     * 5 × 60 × 1000 = 300,000 ms between a disconnect and the snapshot.
     */
    private static long disconnectDelayMs = 5 * 60 * 1000L;

    /**
     * 1,800,000 ms (30 minutes) is the least time on battery before a reconnect counts.
     */
    private static long minIntervalMs = 30 * 60 * 1000L;

    /**
     * 86,400,000 ms (24 hours) is the least gap between two stored times.
     */
    private static long maxIntervalMs = 24 * 60 * 60 * 1000L;
    
    //The stats snapshot taken after the last charger disconnect event.
    static BatteryStats stats = new BatteryStats();
    
    private static final boolean DEBUG = TraceTimer.enabled;

    private static final Random random = new Random();

    /**
     * Comes from elapsedRealtime, so it is compared only with elapsedRealtime.
     */
    private long lastDisconnectTime = 0;

    /**
     * Wall-clock time, because it is stored in preferences and compared with the stored value.
     */
    private long lastConnectTime = 0;

    Handler handler = new BatteryHandler(this, Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            batteryLevel = level * 100 / scale;
        }

        if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            powerConnectCount ++;
            // The time unplugged is a duration, so it is measured on the clock that setting the
            // date does not move.
            lastDisconnectTime = SystemClock.elapsedRealtime();
            if (handler != null) {
                // Clearing any pending message restarts the wait, so only the last of several
                // quick unplugs produces a snapshot.
                if (handler.hasMessages(MSG_UNPLUG)) {
                    handler.removeMessages(MSG_UNPLUG);
                }
                handler.sendEmptyMessageDelayed(MSG_UNPLUG, disconnectDelayMs);
            }
        }

        // if connected.
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            powerConnectCount ++;
            if (powerConnectCount == 2 || powerConnectCount == 3) {
                // Reconnected after a relatively long time unplugged.
                lastConnectTime = System.currentTimeMillis();
                // The positive timestamp test requires that the handler has already copied in a
                // successful snapshot.
                if ((SystemClock.elapsedRealtime() - lastDisconnectTime) > minIntervalMs && stats.timestampMs > 0) {
                    long lastTime = PrefsManager.getInstance(context).getBatteryStatsTime();
                    // Random sampling.
                    if (random.nextInt(9) % 4 == 0) {
                        // check interval.
                        if (lastTime == 0 || (lastConnectTime - lastTime) > maxIntervalMs) {
                            PrefsManager.getInstance(context).setBatteryStatsTime(lastConnectTime);
                        }
                    }
                }
                
                // The count is reset only here, so an odd count carries over to the next event.
                powerConnectCount = 0;
            }
        }
    }
    
    /**
     * Read process time of the specified process.
     * @param currentPid PID of the process to query.
     * @return time usage.
     */
    private long readProcessTime(int currentPid) {
        // Returns 0 for pid 0, for a null result or for an array that is not exactly three long;
        // otherwise it returns the third element.
        if (currentPid == 0) {
            return 0;
        }
        long[] time = MemoryInfo.getProcessTimes(new int[] {
            currentPid
        });
        if (time == null) {
            return 0;
        }
        if (time.length != 3) {
            return 0;
        }

        return time[2];
    }
    
    /**
     * Create a new battery stats snapshot.
     * @return the snapshot. NULL if failed.
     */
    final BatteryStats snapshotStats() {
        // This local shadows the static stats; only the handler writes the shared object.
        BatteryStats stats = new BatteryStats();
        
        int currentPid = Process.myPid();
        int currentUid = Process.myUid();
        
        ProcessUsageReader reader = ProcessUsageReader.getInstance(false);
        UidUsage uidUsage = reader.getUidUsage(currentUid, currentPid, 2);
        // If either reader returns null, the whole snapshot is null.
        if (uidUsage == null) {
            return null;
        }

        long[] uidTraffic = UidTrafficReader.readUidTraffic(currentUid);
        if (uidTraffic == null) {
            return null;
        }

        // Integer division truncates: user 2,500 plus system 1,700 gives 4,200 / 1000 = 4.
        stats.cpuTimeSec = (uidUsage.userTime + uidUsage.systemTime) / 1000L;
        stats.totalTimeSec = uidUsage.foregroundTime / 1000L;
        stats.wakelockTimeMs = uidUsage.wakelockTime;
        stats.wakeupCount = uidUsage.wakeups;

        stats.txBytes = uidTraffic[0];
        stats.rxBytes = uidTraffic[1];
        
        stats.timestampMs = System.currentTimeMillis();
        
        return stats;
    }

    /**
     * Debug log.
     */
    public static void log(String info) {
        if (DEBUG) {
            Log.d(TAG, info);
        }
    }

    /**
     * Each call registers another instance with its own handler and disconnect time, while the
     * static fields stay shared.
     */
    public static void register(final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);

        context.registerReceiver(new BatteryInfoReceiver(), filter);
    }
}
