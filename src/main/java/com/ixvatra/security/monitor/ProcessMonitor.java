package com.ixvatra.security.monitor;

import android.os.Process;
import android.util.Log;

import com.ixvatra.security.CrashHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Watches the system's ANR traces file. When it changes and holds a dump of this process, a copy
 * is kept as "anr_<time>.txt" in the crash handler's ANR folder, where the crash upload finds it.
 * Built with the Application, so the constructor touches no Context; start() begins watching.
 */
public class ProcessMonitor implements Runnable {

    private static final String TAG = "ProcessMonitor";
    private static final String TRACES_FILE = "/data/anr/traces.txt";
    private static final long CHECK_INTERVAL_MS = 60 * 1000L;

    private Thread thread = null;
    private long lastModified = 0;

    public ProcessMonitor() {
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        lastModified = new File(TRACES_FILE).lastModified();
        thread = new Thread(this, TAG);
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            checkTraces();
        }
    }

    final void checkTraces() {
        File traces = new File(TRACES_FILE);
        long modified = traces.lastModified();
        if (modified == 0 || modified == lastModified) {
            return;
        }
        lastModified = modified;
        if (!mentionsThisProcess(traces)) {
            return;
        }
        String dir = CrashHandler.getAnrDir();
        if (dir == null) {
            return;
        }
        copy(traces, new File(dir, "anr_" + modified + ".txt"));
    }

    private static boolean mentionsThisProcess(File traces) {
        String marker = "----- pid " + Process.myPid() + " ";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(traces)));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(marker)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Unreadable traces: nothing to keep.
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private static void copy(File from, File to) {
        FileInputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot copy ANR traces", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
