package com.alterel.func.process;

/**
 * Resource use of one uid, as ProcessUsageReader fills it from the battery statistics. Times are
 * in milliseconds.
 */
public class UidUsage {
    public long userTime = 0;
    public long systemTime = 0;
    public long foregroundTime = 0;
    public long rxBytes = 0;
    public long txBytes = 0;
    public long wakelockTime = 0;
    public long wakeups = 0;

    @Override
    public String toString() {
        return "UidUsage [userTime=" + userTime + ", systemTime=" + systemTime
                + ", foregroundTime=" + foregroundTime + ", rxBytes=" + rxBytes
                + ", txBytes=" + txBytes + ", wakelockTime=" + wakelockTime
                + ", wakeups=" + wakeups + "]";
    }
}
