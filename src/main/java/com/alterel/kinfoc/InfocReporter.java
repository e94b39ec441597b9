package com.alterel.kinfoc;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Entry point of infoc reporting. A report is one row, "k=v&k=v", of a named table; accepted rows
 * are recorded through ReportSwitch into ReportStore. Page reports of the tracked activities go
 * to the table "locker_activity".
 */
public class InfocReporter {

    private static final String TAG = "KInfoc";
    /** Table of the activity page reports. */
    static final String TABLE_ACTIVITY = "locker_activity";

    private static final InfocReporter instance = new InfocReporter();

    public static InfocReporter getInstance() {
        return instance;
    }

    private InfocReporter() {
    }

    /**
     * Records one row of the table. Nothing is recorded while reporting is off or when the table
     * name or row is malformed.
     */
    public void report(String table, String data) {
        if (!ReportSwitch.isEnabled()) {
            return;
        }
        ReportSwitch reportSwitch = ReportSwitch.getInstance();
        if (!reportSwitch.checkFormat(table, data)) {
            Log.w(TAG, "bad report format: " + table + " " + data);
            return;
        }
        ReportRecord record = new ReportRecord();
        record.setTableName(table);
        try {
            record.setData(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return;
        }
        reportSwitch.enqueue(record);
    }

    /**
     * A tracked activity came to the front.
     */
    public void reportActivity(Activity activity) {
        if (activity != null) {
            report(TABLE_ACTIVITY, "name=" + activity.getClass().getSimpleName() + "&state=1");
        }
    }

    /**
     * A tracked activity changed state: change true for shown, false for left.
     */
    public void reportActivityState(Activity activity, boolean change) {
        if (activity != null) {
            report(TABLE_ACTIVITY, "name=" + activity.getClass().getSimpleName()
                    + "&state=" + (change ? 1 : 0));
        }
    }

    /**
     * A tracked activity came to the front with extra values; each bundle entry becomes a field
     * (keys in lower case).
     */
    public void reportActivityExtras(Activity activity, Bundle extras) {
        if (activity == null) {
            return;
        }
        StringBuilder row = new StringBuilder();
        row.append("name=").append(activity.getClass().getSimpleName()).append("&state=1");
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                row.append('&').append(key.toLowerCase()).append('=')
                        .append(value == null ? "" : String.valueOf(value));
            }
        }
        report(TABLE_ACTIVITY, row.toString());
    }

    /**
     * Called by the service when it starts and on each of its timer ticks: runs the upload check
     * and tells the listener when to call again.
     */
    public void register(Service service, IntervalListener listener) {
        ReportScheduler scheduler = ReportScheduler.getInstance();
        if (service != null) {
            scheduler.check(service);
        }
        if (listener != null) {
            listener.onInterval(scheduler.getNextInterval());
        }
    }
}
