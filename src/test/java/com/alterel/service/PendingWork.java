package com.alterel.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.alterel.cover.data.CoverManager;
import com.alterel.watcher.BackgroundThread;

import org.robolectric.util.ReflectionHelpers;

/**
 * Runs to its end the work the notification dispatcher, the cover manager's thread and the shared
 * BackgroundThread still have queued, and waits for the daily push fetch. Their threads belong to process-wide singletons, which the test JVM keeps across tests:
 * a task left queued would run after its test's application is gone and end the thread for every
 * later test.
 */
public final class PendingWork {

    private PendingWork() {
    }

    public static void finish() {
        Handler cover = ReflectionHelpers.getField(CoverManager.getInstance(), "handler");
        for (int i = 0; i < 3; i++) {
            if (NotifyManager.instance != null && NotifyManager.instance.dispatchHandler != null) {
                shadowOf(NotifyManager.instance.dispatchHandler.getLooper()).idle();
            }
            shadowOf(cover.getLooper()).idle();
            shadowOf(BackgroundThread.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The daily check's push.php fetch (PermanentService, check type 16) runs on its own thread.
        awaitThreads("push_config");
        // So do the push channels on a connect (PushChannelThread), which share a static wake lock
        // with the next test's.
        awaitThreads("FuncMgrThread");
    }

    /**
     * Waits, up to 20 s each, for the live threads of that name to end. The host's wake lock
     * (ShadowPowerManager.ShadowWakeLock) does not synchronize acquire(): two of the program's
     * threads that acquire one wake lock at once can lose a count or throw, so a test lets the
     * first end before it starts the second.
     */
    public static void awaitThreads(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (name.equals(thread.getName())) {
                try {
                    thread.join(20000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
