package com.ixvatra.security;

import android.app.Application;
import android.util.Log;
import android.util.SparseIntArray;

/**
 * First step of the Application's start, and the process-wide tally of data errors that the DAOs
 * report.
 */
public class AppInitializer {

    private static final String TAG = "AppInitializer";

    /** Error codes passed to recordError. */
    public static final int ERROR_DATABASE = 0;

    private static final SparseIntArray errorCounts = new SparseIntArray();
    private static volatile boolean initialized = false;

    private AppInitializer() {
    }

    /**
     * Decides the process role before anything reads preferences or databases, and makes sure
     * the private files folder exists for the crash and dump folders under it. Runs once per
     * process.
     */
    public static synchronized void initialize(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        ServiceProcessChecker.init();
        if (application != null) {
            application.getFilesDir();
        }
    }

    /**
     * Counts a failed data access under its code and logs the running count.
     */
    public static void recordError(int code) {
        int count;
        synchronized (errorCounts) {
            count = errorCounts.get(code) + 1;
            errorCounts.put(code, count);
        }
        Log.w(TAG, "data error " + code + ", " + count + " so far in " + ServiceProcessChecker.getProcessName());
    }
}
