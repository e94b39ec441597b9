package com.drarivik.cleaner.sync;

import com.alterel.util.SqlDb;
import com.ixvatra.security.update.UpdateConfig;

import java.util.Timer;

/**
 * The kinds of cache database a CacheItem comes from, and the shared handle on the cache1
 * database that path lookups (advfolder, cache1 and softdetail tables) use. Every acquire counts
 * as a running task; each release ends one task after a delay, and the database is closed when
 * the last task has ended, so a burst of lookups opens it only once.
 */
public class CacheKinds {
    public static final byte KIND_CACHE1 = 1;
    public static final byte KIND_CACHE2 = 2;
    public static final byte KIND_SYSCACHE = 3;

    /**
     * How long the database stays open after a release, in case another lookup follows.
     */
    private static final long RELEASE_DELAY_MS = 8000;

    static final Object taskLock = new Object();
    static int runningTasks = 0;

    private static CacheKinds instance = null;

    private SqlDb database = null;
    private Timer timer = null;

    private CacheKinds() {
    }

    public static synchronized CacheKinds getInstance() {
        if (instance == null) {
            instance = new CacheKinds();
        }
        return instance;
    }

    /**
     * Opens the cache1 database on first use. Counts a task even when opening fails and null is
     * returned, because callers release in every case.
     */
    public SqlDb acquireDatabase() {
        synchronized (taskLock) {
            runningTasks++;
            if (database == null) {
                SqlDb db = new SqlDb();
                if (db.open(UpdateConfig.getCache1DbPath()) == 0) {
                    database = db;
                }
            }
            return database;
        }
    }

    /**
     * Ends one task after RELEASE_DELAY_MS on the timer thread (CleanTimerTask).
     */
    public void releaseDatabase() {
        synchronized (taskLock) {
            if (timer == null) {
                timer = new Timer("CacheKinds", true);
            }
            timer.schedule(new CleanTimerTask(this), RELEASE_DELAY_MS);
        }
    }

    /**
     * Called by the CleanTimerTask that ends the last running task, with taskLock held.
     */
    void onTasksFinished() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
