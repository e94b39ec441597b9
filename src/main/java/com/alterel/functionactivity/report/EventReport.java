package com.alterel.functionactivity.report;

import com.alterel.kinfoc.InfocConfig;
import com.ixvatra.security.MoSecurityApplication;

/**
 * A report built in place: new EventReport("table").putInt(..).putString(..).report(). The put
 * methods return this report so they can be chained.
 */
public class EventReport extends ActivityReport {

    /** Sampled reports are kept for this share of installations, in percent. */
    private static final int SAMPLE_PERCENT = 5;

    public EventReport(String tableName) {
        super(tableName);
    }

    public EventReport putInt(String key, int value) {
        setInt(key, value);
        return this;
    }

    public EventReport putString(String key, String value) {
        setString(key, value);
        return this;
    }

    public EventReport putBoolean(String key, boolean value) {
        setBoolean(key, value);
        return this;
    }

    /**
     * Records the row; when sampled is true only SAMPLE_PERCENT percent of installations (chosen
     * by their install id) record it, for events too frequent to keep from everyone.
     */
    public void report(boolean sampled) {
        if (!sampled || isInSample()) {
            report();
        }
    }

    private static boolean isInSample() {
        String uuid = InfocConfig.getUuid(MoSecurityApplication.getInstance());
        return (uuid.hashCode() & 0x7fffffff) % 100 < SAMPLE_PERCENT;
    }
}
