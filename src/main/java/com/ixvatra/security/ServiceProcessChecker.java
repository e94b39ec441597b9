package com.ixvatra.security;

import android.app.Application;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decides which of the app's processes this one is, from its process name.
 *
 * The process named after the package is the main process. It also hosts the service components
 * (PermanentService, ConfigProvider, DatebaseProvider), so it is the service process as well: its
 * preferences and databases are read and written locally, while the other processes go through
 * those components. Secondary processes are named "<package>:<suffix>"; the suffix gives the role.
 * A name that fits no pattern (for instance a JVM command line when the app runs inside a test
 * host) counts as the main process.
 */
public class ServiceProcessChecker {

    public static final int ROLE_MAIN = 0;
    public static final int ROLE_UI = 1;
    public static final int ROLE_DAEMON = 2;
    public static final int ROLE_CLEANER = 3;
    public static final int ROLE_FLOAT = 4;
    public static final int ROLE_CRASH = 5;

    /** "<package>:<suffix>", the form Android gives a secondary process. */
    private static final Pattern SECONDARY_NAME = Pattern.compile("^[A-Za-z0-9_.]+:([A-Za-z0-9_]+)$");

    private static volatile String processName = null;
    private static volatile int role = ROLE_MAIN;
    /**
     * How deep the current thread is inside a call that a provider of the service process serves.
     * On a device such a call only ever runs in the service process; a test host runs every
     * process in one JVM, so there the provider's thread acts as the service process whatever
     * role the rest of the JVM plays.
     */
    private static final ThreadLocal<int[]> servingDepth = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[1];
        }
    };

    private ServiceProcessChecker() {
    }

    /**
     * Works out the role from the current process's own name. Providers call this before the
     * Application sets the name, so it reads the name itself.
     */
    public static synchronized void init() {
        if (processName == null) {
            setProcessName(readCurrentProcessName());
        }
    }

    /**
     * Sets the process name and the role that follows from it. A test may call this to act as
     * another process.
     */
    public static synchronized void setProcessName(String name) {
        processName = name == null ? "" : name;
        role = roleOf(processName);
    }

    public static String getProcessName() {
        ensureInit();
        return processName;
    }

    static int roleOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return ROLE_MAIN;
        }
        // /proc/self/cmdline separates arguments with NULs; only the first one is the name.
        int nul = name.indexOf('\0');
        if (nul >= 0) {
            name = name.substring(0, nul);
        }
        Matcher matcher = SECONDARY_NAME.matcher(name.trim());
        if (!matcher.matches()) {
            return ROLE_MAIN;
        }
        String suffix = matcher.group(1);
        if ("ui".equals(suffix)) {
            return ROLE_UI;
        } else if ("daemon".equals(suffix) || "worker".equals(suffix)) {
            return ROLE_DAEMON;
        } else if ("cleaner".equals(suffix)) {
            return ROLE_CLEANER;
        } else if ("float".equals(suffix)) {
            return ROLE_FLOAT;
        } else if ("crash".equals(suffix)) {
            return ROLE_CRASH;
        }
        return ROLE_MAIN;
    }

    private static void ensureInit() {
        if (processName == null) {
            init();
        }
    }

    private static String readCurrentProcessName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                return line.trim();
            }
        } catch (Exception e) {
            // Falls back to the framework's name below.
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            return Application.getProcessName();
        } catch (Throwable t) {
            return "";
        }
    }

    public static int getRole() {
        ensureInit();
        return role;
    }

    public static boolean isMainProcess() {
        return getRole() == ROLE_MAIN;
    }

    /**
     * The main process hosts the service components, so the two are the same process. A thread
     * that is serving a provider call counts as the service process too.
     */
    public static boolean isServiceProcess() {
        return getRole() == ROLE_MAIN || servingDepth.get()[0] > 0;
    }

    /**
     * A provider of the service process (ConfigProvider, DatebaseProvider) starts serving a call on
     * the current thread; each call is paired with endServing in a finally block.
     */
    public static void beginServing() {
        servingDepth.get()[0]++;
    }

    public static void endServing() {
        servingDepth.get()[0]--;
    }

    public static boolean isUiProcess() {
        return getRole() == ROLE_UI;
    }

    public static boolean isDaemonProcess() {
        return getRole() == ROLE_DAEMON;
    }

    public static boolean isCleanerProcess() {
        return getRole() == ROLE_CLEANER;
    }

    public static boolean isFloatProcess() {
        return getRole() == ROLE_FLOAT;
    }

    public static boolean isCrashProcess() {
        return getRole() == ROLE_CRASH;
    }

    /**
     * The crash process only records and uploads crashes, so the Application skips the delayed
     * module setup there.
     */
    public static boolean isDeferredInit() {
        return isCrashProcess();
    }

    /**
     * After a language switch the secondary processes end, so the system restarts them with the
     * new resources; the main process re-applies the language in place.
     */
    public static boolean isExitRequested() {
        return !isMainProcess();
    }

    /**
     * The main process may always notify itself; other processes first check that it runs.
     */
    public static boolean isNotifyAlwaysAllowed() {
        return isMainProcess();
    }

    /**
     * The delayed screen-off check wakes the main process, so it only runs in other processes.
     */
    public static boolean isScreenOffCheckEnabled() {
        return !isMainProcess();
    }

    /**
     * Asserts that the caller runs in the service process, the only one that may touch the local
     * preferences and databases.
     */
    public static void check() {
        if (!isServiceProcess()) {
            throw new IllegalStateException("must run in the service process, not in " + processName);
        }
    }

    public static void checkProcess() {
        check();
    }

    public static void checkServiceProcess() {
        check();
    }
}
