/*
 * Runs on the looper it is given. When message 100 arrives, it asks the owning receiver for a
 * fresh usage snapshot and copies each field into the shared static stats object. A null snapshot
 * leaves the previous values as they were.
 */
package com.drarivik.cleaner.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BatteryHandler extends Handler {

    final BatteryInfoReceiver receiver;

    BatteryHandler(BatteryInfoReceiver batteryInfoReceiver,  Looper looper) {
        super(looper);
        receiver = batteryInfoReceiver;
    }

    public void handleMessage(Message msg) {
        // 100 matches the receiver's MSG_UNPLUG, which the receiver posts five minutes after a
        // charger disconnect.
        if (100 == msg.what) {
            BatteryStats tempStats = receiver.snapshotStats();
            if (tempStats != null) {
                BatteryInfoReceiver.log("UNPLUG_MSG_ID " + tempStats.toString());

                BatteryInfoReceiver.stats.cpuTimeSec = tempStats.cpuTimeSec;
                BatteryInfoReceiver.stats.totalTimeSec = tempStats.totalTimeSec;
                BatteryInfoReceiver.stats.txBytes = tempStats.txBytes;
                BatteryInfoReceiver.stats.rxBytes = tempStats.rxBytes;
                BatteryInfoReceiver.stats.wakelockTimeMs = tempStats.wakelockTimeMs;
                BatteryInfoReceiver.stats.wakeupCount = tempStats.wakeupCount;
                BatteryInfoReceiver.stats.timestampMs = tempStats.timestampMs;
            }
        }
    }
}
