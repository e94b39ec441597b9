/*
 * Shares one open SqlDb per cache database among callers by reference counting. acquireDatabase
 * opens the database on first use and raises the count. Each caller then calls releaseDatabase,
 * which lowers the count and reschedules releaseTask on the main looper 8 seconds later, so a
 * burst of releases leads to one delayed run. forType returns the singleton holder for a type
 * code, or null for an unknown code.
 */
package com.drarivik.cleaner.sync;

import android.os.Handler;
import android.os.Looper;

import com.alterel.util.SqlDb;

public class ResourceHolder {
    private SqlDb engine;
    private String cacheDir = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable releaseTask = null;

    public static final int TYPE_CACHE1 = 1;
    public static final int TYPE_CACHE2 = 2;
    public static final int TYPE_SYSCACHE = 3;

    public static ResourceHolder forType(int type) {
        return type == TYPE_CACHE1 ? Cache1Holder.getInstance()
                : type == TYPE_CACHE2 ? Cache2Holder.getInstance()
                : type == TYPE_SYSCACHE ? SysCacheHolder.getInstance()
                : null;
    }

    /**
     * References this holder's database has; each holder counts its own.
     */
    int refCount = 0;
    /**
     * Static, so one lock guards the count and the lazy open for every holder at once.
     */
    static final Object lock = new Object();

    protected ResourceHolder(String cacheDir) {
        this.cacheDir = cacheDir;
        this.releaseTask = new ReleaseTask(this);
    }

    public SqlDb acquireDatabase() {
        synchronized (lock) {
            ++refCount;
            if (engine == null) {
                this.engine = openEngine(cacheDir);
            }
            // If opening failed, the count is undone, so a null return needs no matching
            // releaseDatabase.
            if (this.engine == null) {
                --refCount;
            }
            return this.engine;
        }
    }

    private SqlDb openEngine(String path) {
        try {
            SqlDb db = new SqlDb();
            int result = db.open(path);
            // Any nonzero result from open counts as failure, as does an exception, and both yield
            // null.
            if (result == 0) {
                engine = db;
                return engine;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void releaseDatabase() {
        synchronized (lock) {
            --refCount;
        }
        handler.removeCallbacks(releaseTask);
        handler.postDelayed(releaseTask, 8000);
    }

    /**
     * Clears engine after closing, so the next acquireDatabase opens the database again.
     */
    void closeEngine() {
        try {
            if (this.engine != null) {
                engine.close();
                engine = null;
            }
        } catch (Exception e) {
            // closing failures are ignored
        }
    }
}
