package com.ixvatra.security.root;

import android.text.TextUtils;
import android.util.Log;

import com.ixvatra.security.monitor.MonitorManager;

import java.io.DataOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Root access through the device's su binary: whether the device is rooted, whether su actually
 * grants this app a root shell, and commands run in that shell.
 */
public class RootManager {

    private static final String TAG = "RootManager";
    private static final long SU_TIMEOUT_SECONDS = 20;

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    private static RootManager instance = null;

    /** Result of the last su shell attempt: null until one has run. */
    private Boolean granted = null;

    private RootManager() {
    }

    public static synchronized RootManager getInstance() {
        if (instance == null) {
            instance = new RootManager();
        }
        return instance;
    }

    /**
     * True when an su binary is present on the device.
     */
    public boolean isRooted() {
        return findSu() != null;
    }

    private static String findSu() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    /**
     * Opens a root shell and keeps whether su granted it. Answers from the last attempt once one
     * has succeeded.
     */
    public synchronized boolean connectService() {
        if (Boolean.TRUE.equals(granted)) {
            return true;
        }
        granted = Boolean.valueOf(isRooted() && runAsRoot("id"));
        return granted.booleanValue();
    }

    /**
     * Checks root access on a worker thread; the result is sent as a MonitorManager.EVENT_TYPE
     * event with a Boolean.
     */
    public void startCheck() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = connectService();
                MonitorManager.getInstance().notifyEvent(MonitorManager.EVENT_TYPE,
                        Boolean.valueOf(result), null);
            }
        }, "RootCheck");
        thread.start();
    }

    /**
     * Whether root may act on the named process: root is granted and the name is a real name.
     */
    public boolean hasPermission(String processName) {
        return !TextUtils.isEmpty(processName) && connectService();
    }

    /**
     * Deletes path and everything under it in the root shell. False without root, or when the
     * path is still there afterwards.
     */
    public boolean deleteDirectory(String path) {
        if (TextUtils.isEmpty(path) || !connectService()) {
            return false;
        }
        boolean removed = runAsRoot("rm -r " + quote(path) + "; test ! -e " + quote(path));
        return removed && !new File(path).exists();
    }

    static String quote(String argument) {
        return "'" + argument.replace("'", "'\\''") + "'";
    }

    /**
     * Runs command in an su shell and waits for it; true when it exits with 0.
     */
    boolean runAsRoot(String command) {
        String su = findSu();
        if (su == null) {
            return false;
        }
        java.lang.Process process = null;
        try {
            process = Runtime.getRuntime().exec(su);
            DataOutputStream input = new DataOutputStream(process.getOutputStream());
            input.writeBytes(command + "\n");
            input.writeBytes("exit\n");
            input.flush();
            input.close();
            if (!process.waitFor(SU_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                return false;
            }
            return process.exitValue() == 0;
        } catch (Exception e) {
            Log.w(TAG, "su failed: " + command, e);
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
