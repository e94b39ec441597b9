package com.ixvatra.security.update;

/**
 * Debug log of data file versions and adverts. It writes nothing in release builds, like the
 * other update loggers.
 */
public class DebugLogger {

    private static DebugLogger instance = null;

    private DebugLogger() {
    }

    public static synchronized DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    public void log(String message) {
    }
}
