package com.ixvatra.security.update;

/**
 * Log of the update flow. Like the other update loggers (download.DebugLog, ZipDownloadLogger) it writes
 * nothing in release builds.
 */
public class AppLogger {

    private static AppLogger instance = null;

    private AppLogger() {
    }

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String message) {
    }

    public void debug(String message) {
    }
}
