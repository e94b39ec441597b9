package com.alterel.kinfoc;

/**
 * Switches and naming rules of the infoc reporting.
 */
public class KInfocSettings {

    /** Verbose logging of the batch upload (tag "KInfoc"). */
    public static final boolean DEBUG = false;

    /** Lets launcher.DebugLog write infoc errors; off unless a developer turns it on. */
    public static boolean debugEnabled = false;

    /** Suffix of the single-record cache files that BatchReporter packs: "<table>_<time>.ich". */
    public static final String RECORD_CACHE_SUFFIX = ".ich";

    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    /**
     * Name of a cache file in the app's cache directory. There are three queues (index 0 to 2);
     * batch files hold records already packed by BatchReporter, and a backup file is the copy kept
     * while a queue is being rewritten. For example (false, false, 1) gives "kinfoc_cache1.dat".
     */
    public static String buildFileName(boolean batch, boolean backup, int index) {
        return "kinfoc_" + (batch ? "batch" : "cache") + index + (backup ? ".bak" : ".dat");
    }

    /**
     * Whole days from the time (milliseconds) to now; a time in the future gives 0.
     */
    public static long getFileAge(long timestamp) {
        long age = System.currentTimeMillis() - timestamp;
        return age <= 0 ? 0 : age / DAY_MS;
    }
}
