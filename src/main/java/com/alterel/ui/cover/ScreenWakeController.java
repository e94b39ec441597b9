/*
 * Keeps the screen on for the cover with a full wake lock and a 15-second timeout. resetTimeout
 * removes any pending ScreenTimeoutTask and posts a new one on the container's main handler, so
 * each call restarts the 15 s count. When the task fires, timedOut is set and coverState is
 * enabled. acquireWakeLock undoes that by disabling coverState and clearing the flag, then creates
 * the lock on first use and acquires it if it is not held. The lifecycle callbacks do nothing.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.alterel.ui.cover.listeners.LifecycleListener;

class ScreenWakeController implements LifecycleListener {
    private static final long SCREEN_TIMEOUT_MS = 15000L;
    final CoverViewContainer container;
    private Runnable timeoutTask;
    private PowerManager.WakeLock wakeLock;
    boolean timedOut;

    private ScreenWakeController(CoverViewContainer container) {
        this.container = container;
        timeoutTask = new ScreenTimeoutTask(this);
        timedOut = false;
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    private void resetTimeout() {
        container.mainHandler.removeCallbacks(timeoutTask);
        container.mainHandler.postDelayed(timeoutTask, 15000L);
    }

    private void ensureWakeLock() {
        // The lock is created once and reused; the string is only its tag.
        if (wakeLock == null) {
            Context context = container.context;
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            int flags = PowerManager.FULL_WAKE_LOCK;
            wakeLock = powerManager.newWakeLock(flags, "mScreenLock");
        }
    }

    private void acquireWakeLock() {
        if (timedOut) {
            container.coverState.setEnabled(false);
            timedOut = false;
        }
        ensureWakeLock();
        PowerManager.WakeLock lock = wakeLock;
        boolean held = lock.isHeld();
        if (!held) {
            // acquire without a timeout keeps the lock held until it is released.
            lock.acquire();
        }
    }

}
