package com.ixvatra.security;

import android.app.Application;

/**
 * The Application's hold on the crash recording components: attaching installs the crash handler
 * for the process, and the dump folders it keeps are exposed for log export.
 */
public class ComponentHolder {

    private static ComponentHolder instance = null;

    private ComponentHolder() {
    }

    public static synchronized ComponentHolder getInstance() {
        if (instance == null) {
            instance = new ComponentHolder();
        }
        return instance;
    }

    public void attach(Application application) {
        CrashHandler.getInstance().install(application);
    }

    /**
     * Records a caught exception as a crash file.
     */
    public void report(Throwable throwable) {
        CrashHandler.getInstance().report(throwable);
    }

    public String getDumpDirectory() {
        return CrashHandler.getDumpDir();
    }

    public static String getMiniDumpDirectory() {
        return CrashHandler.getMiniDumpDir();
    }
}
