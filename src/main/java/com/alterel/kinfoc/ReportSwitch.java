package com.alterel.kinfoc;

import android.util.Log;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.ScanListener;
import com.ixvatra.security.util.TaskQueue;
import com.ixvatra.security.util.TaskQueueBuilder;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The gate of infoc reporting. Reports go out only while the user allows it (the "allowed report
 * info" setting). Accepted rows wait in a queue and are written to ReportStore in the background;
 * flush writes them at once, and stop writes them before the store closes.
 */
public class ReportSwitch {

    private static final String TAG = "KInfoc";

    /** Table names: lower-case letters, digits and '_'. */
    private static final Pattern TABLE_PATTERN = Pattern.compile("[a-z0-9_]+");
    /** Rows: "k=v" pairs joined by '&'; keys are lower-case letters, digits and '_'. */
    private static final Pattern ROW_PATTERN =
            Pattern.compile("[a-z0-9_]+=[^&]*(&[a-z0-9_]+=[^&]*)*");

    private static final ReportSwitch instance = new ReportSwitch();

    /** Null until read from the preferences or set. */
    private static volatile Boolean enabled = null;

    private final ArrayList<ReportRecord> pending = new ArrayList<ReportRecord>();
    private final Object flushLock = new Object();
    private final ReportStore store = new ReportStore();
    private final TaskQueue writer;
    private boolean started = false;

    private ReportSwitch() {
        writer = new TaskQueueBuilder().setListener(new ScanListener() {
            @Override
            public void process(Object item) {
                flush();
            }
        }).build();
    }

    public static ReportSwitch getInstance() {
        return instance;
    }

    /**
     * Whether the user allows reports; read from the preferences on first use.
     */
    public static boolean isEnabled() {
        Boolean value = enabled;
        if (value == null) {
            MoSecurityApplication app = MoSecurityApplication.getInstance();
            value = Boolean.valueOf(app == null
                    || PrefsManager.getInstance(app).isAllowedReportInfo());
            enabled = value;
        }
        return value.booleanValue();
    }

    public static void setReportEnabled(boolean value) {
        enabled = Boolean.valueOf(value);
        if (!value) {
            // Rows accepted before the user said no are not kept.
            synchronized (instance.pending) {
                instance.pending.clear();
            }
        }
    }

    /**
     * Makes the reporting ready in a process where the service has not started it, so that rows
     * built there are written.
     */
    public static void prepare() {
        instance.start();
    }

    /**
     * Writes what is queued and closes the store (the service is going away).
     */
    public static void stop() {
        instance.flush();
        synchronized (instance) {
            instance.started = false;
        }
        ReportStore.close();
    }

    /**
     * Starts the reporting of this process: rows queued so far are written in the background.
     */
    public synchronized void start() {
        if (!started) {
            started = true;
            writer.post(this);
        }
    }

    /**
     * Writes every queued row to the store now, on the calling thread.
     */
    public void flush() {
        // One flush at a time: a flush that finds the queue empty still waits until rows taken
        // by another flush are saved, so after it returns every row queued before is stored.
        synchronized (flushLock) {
            ArrayList<ReportRecord> records;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    return;
                }
                records = new ArrayList<ReportRecord>(pending);
                pending.clear();
            }
            for (ReportRecord record : records) {
                if (!store.save(record, InfocConfig.PRODUCT_NAME, null)) {
                    Log.w(TAG, "report not saved: " + record.getTableName());
                }
            }
        }
    }

    /**
     * True when the table name and row have the form a report needs: a lower-case table name and
     * "k=v" pairs joined by '&'.
     */
    public boolean checkFormat(String table, String data) {
        if (table == null || data == null) {
            return false;
        }
        return TABLE_PATTERN.matcher(table).matches() && ROW_PATTERN.matcher(data).matches();
    }

    /**
     * Queues one row; the background writer saves it shortly after.
     */
    void enqueue(ReportRecord record) {
        synchronized (pending) {
            pending.add(record);
        }
        writer.post(this);
    }
}
