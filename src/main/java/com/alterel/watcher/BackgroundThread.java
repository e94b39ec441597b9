package com.alterel.watcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * One shared background thread for short jobs that must stay off the UI thread.
 */
public final class BackgroundThread extends HandlerThread {

    private static BackgroundThread instance;
    private static Handler handler;

    private BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    private static void ensureThread() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            ensureThread();
            return handler;
        }
    }
}
