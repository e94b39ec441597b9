package com.alterel.kinfoc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alterel.net.NetworkType;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Decides when cached infoc records are packed for upload. Each check looks at the network
 * through CacheCheckCallback: on Wi-Fi, after MIN_INTERVAL or when a cache file has grown to
 * MIN_CACHE_SIZE, an upload starts; otherwise a retry is scheduled sooner than the usual interval.
 */
public class ReportScheduler {

    /** Minimum time between two uploads: 4 hours. */
    public static final long MIN_INTERVAL = 4L * 60L * 60L * 1000L;
    /** A cache file this large (20 KB) is uploaded without waiting for MIN_INTERVAL. */
    public static final long MIN_CACHE_SIZE = 20L * 1024L;
    /** Wait before the next check after a retry was scheduled: 30 minutes. */
    public static final long RETRY_INTERVAL = 30L * 60L * 1000L;

    /** Single-record cache files: "<table>_<time>.ich". */
    private static final Pattern RECORD_FILE = Pattern.compile(".+_\\d+"
            + Pattern.quote(KInfocSettings.RECORD_CACHE_SUFFIX));
    /** Cache files older than this many days are dropped instead of uploaded. */
    private static final int MAX_CACHE_AGE_DAYS = 7;
    /** Data table id and process of the batches (the main reporting process). */
    private static final String BATCH_TABLE_ID = "1";
    private static final int BATCH_PROCESS = 0;

    private static final ReportScheduler instance = new ReportScheduler();

    final Object lock = new Object();
    /** True while an upload runs. */
    boolean pending = false;
    private long nextInterval = MIN_INTERVAL;

    public static ReportScheduler getInstance() {
        return instance;
    }

    /**
     * Checks the network now and starts an upload or schedules a retry accordingly.
     */
    public void check(Context context) {
        NetworkType type = NetworkType.NONE;
        String name = "";
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            info = null;
        }
        if (info != null && info.isConnected()) {
            name = info.getTypeName() == null ? "" : info.getTypeName();
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = NetworkType.WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = NetworkType.MOBILE;
            } else {
                type = NetworkType.OTHER;
            }
        }
        new CacheCheckCallback(this, context).onResult(type, type == NetworkType.WIFI, name);
    }

    /**
     * The wait, in milliseconds, before the next check.
     */
    public long getNextInterval() {
        synchronized (lock) {
            return nextInterval;
        }
    }

    /**
     * Packs the single-record cache files into batches on a background thread. Callers hold lock
     * and have checked that no upload is pending.
     */
    void startUpload() {
        pending = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadCache();
                } catch (RuntimeException e) {
                    // BatchReporter throws once with a diagnosis when the native packer is
                    // missing; the upload simply ends.
                    Log.e("KInfoc", "batch upload failed", e);
                } finally {
                    synchronized (lock) {
                        pending = false;
                    }
                }
            }
        }, "kinfoc-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void uploadCache() {
        Context context = MoSecurityApplication.getInstance();
        File dir = context == null ? null : context.getCacheDir();
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File parent, String name) {
                return RECORD_FILE.matcher(name).matches();
            }
        });
        if (files == null || files.length == 0) {
            return;
        }
        new BatchReporter().batchReport(InfocConfig.PRODUCT_NAME, files, BATCH_TABLE_ID,
                BATCH_PROCESS, InfocConfig.PRODUCT_NAME, MAX_CACHE_AGE_DAYS);
    }

    /**
     * A check has ended normally: the next one comes after the usual interval.
     */
    void onDone() {
        synchronized (lock) {
            nextInterval = MIN_INTERVAL;
        }
    }

    /**
     * Nothing was uploaded although Wi-Fi is on: check again sooner.
     */
    void scheduleRetry() {
        synchronized (lock) {
            nextInterval = RETRY_INTERVAL;
        }
    }
}
