package com.ixvatra.security;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.alterel.functionactivity.CrashFeedbackActivity;
import com.alterel.settings2.PrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records crashes of this process as "crash_*" files in the crash folder, where CrashReporter
 * picks them up for upload. Uncaught exceptions are written, offered to the user on the crash
 * feedback screen and then handed on to the handler that was installed before; caught ones can be
 * recorded through report().
 *
 * Folders, all under the app's private files folder: crash (crash_*), dump (md_*), anr (anr_*)
 * and minidump.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    public static final String CRASH_PREFIX = "crash_";

    private static CrashHandler instance = null;

    private Thread.UncaughtExceptionHandler previousHandler = null;
    private boolean installed = false;
    /** Records not yet written to disk. */
    private final List pendingRecords = new ArrayList();

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Becomes the default handler for uncaught exceptions, once per process.
     */
    public synchronized void install(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String[] item = record(thread, throwable, true);
            flush();
            openFeedback(item[1], item[2]);
        } catch (Throwable t) {
            Log.e(TAG, "cannot record crash", t);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            // No handler before this one (a plain JVM host): print the crash as the JVM would.
            System.err.print("Exception in thread \"" + (thread == null ? "" : thread.getName()) + "\" ");
            throwable.printStackTrace();
        }
    }

    /**
     * Records an exception that was caught, without ending the process.
     */
    public void report(Throwable throwable) {
        record(Thread.currentThread(), throwable, false);
        flush();
    }

    private String[] record(Thread thread, Throwable throwable, boolean fatal) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String hash = StackTraceHasher.hashStackTrace(throwable);
        writer.println("time=" + time);
        writer.println("fatal=" + fatal);
        writer.println("version=" + AppConfig.getVersionInfo());
        writer.println("process=" + ServiceProcessChecker.getProcessName());
        writer.println("thread=" + (thread == null ? "" : thread.getName()));
        writer.println("model=" + Build.MODEL);
        writer.println("sdk=" + Build.VERSION.SDK_INT);
        writer.println("hash=" + hash);
        writer.println();
        if (throwable != null) {
            throwable.printStackTrace(writer);
        }
        writer.flush();
        String[] item = new String[]{CRASH_PREFIX + time + "_" + hash + ".txt", text.toString(), hash};
        synchronized (pendingRecords) {
            pendingRecords.add(item);
        }
        return item;
    }

    /**
     * Opens the crash feedback screen with the crash log and its key (the stack hash), unless the
     * last one opened less than the crash-feedback interval (milliseconds; 0, the default, opens it
     * on every crash) ago.
     */
    private void openFeedback(String crashLog, String dumpKey) {
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        PrefsManager prefs = PrefsManager.getInstance(app);
        long now = System.currentTimeMillis();
        if (now - prefs.getLastCrashFeedbackTime() >= prefs.getCrashFeedbackInterval()) {
            prefs.setLastCrashFeedbackTime(now);
            CrashFeedbackActivity.start(app, crashLog, dumpKey);
        }
    }

    /**
     * Writes every pending record to the crash folder. Records that cannot be written stay
     * pending for the next flush.
     */
    public void flush() {
        String dir = getCrashDir();
        if (dir == null) {
            return;
        }
        synchronized (pendingRecords) {
            for (int i = pendingRecords.size() - 1; i >= 0; i--) {
                String[] item = (String[]) pendingRecords.get(i);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(new File(dir, item[0]));
                    out.write(item[1].getBytes("UTF-8"));
                    pendingRecords.remove(i);
                } catch (Exception e) {
                    Log.w(TAG, "cannot write " + item[0], e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Files of dir whose names start with prefix; null when the folder does not exist.
     */
    public File[] listFiles(String dir, final String prefix) {
        if (dir == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.isDirectory()) {
            return null;
        }
        return folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File parent, String name) {
                return prefix == null || name.startsWith(prefix);
            }
        });
    }

    /**
     * Uploaded files are no longer needed and are deleted.
     */
    public void onUploaded(boolean success, File[] files) {
        if (!success || files == null) {
            return;
        }
        for (File file : files) {
            if (file != null && !file.delete()) {
                Log.w(TAG, "cannot delete " + file);
            }
        }
    }

    public String getCrashDir() {
        return folder("crash");
    }

    public static String getDumpDir() {
        return folder("dump");
    }

    public static String getAnrDir() {
        return folder("anr");
    }

    public static String getMiniDumpDir() {
        return folder("minidump");
    }

    /**
     * A folder under the app's private files folder, created when missing; null before the
     * Application has a context.
     */
    private static String folder(String name) {
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        if (app == null || app.getBaseContext() == null) {
            return null;
        }
        File dir = new File(app.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
