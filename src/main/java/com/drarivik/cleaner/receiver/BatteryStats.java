package com.drarivik.cleaner.receiver;

/**
 * Snapshot of this app's own resource use, taken by BatteryInfoReceiver a while after the charger
 * is unplugged.
 */
class BatteryStats {
    long cpuTimeSec = 0;
    long totalTimeSec = 0;
    long txBytes = 0;
    long rxBytes = 0;
    long wakelockTimeMs = 0;
    long wakeupCount = 0;
    /**
     * When the snapshot was taken; 0 means no snapshot yet.
     */
    long timestampMs = 0;

    @Override
    public String toString() {
        return "BatteryStats [cpuTimeSec=" + cpuTimeSec + ", totalTimeSec=" + totalTimeSec
                + ", txBytes=" + txBytes + ", rxBytes=" + rxBytes
                + ", wakelockTimeMs=" + wakelockTimeMs + ", wakeupCount=" + wakeupCount
                + ", timestampMs=" + timestampMs + "]";
    }
}
