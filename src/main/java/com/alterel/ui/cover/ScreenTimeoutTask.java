/*
 * Marks the controller as timed out and enables the container's coverState; acquireWakeLock later
 * reverses both.
 */
package com.alterel.ui.cover;

class ScreenTimeoutTask implements Runnable {
    final ScreenWakeController owner;

    ScreenTimeoutTask(ScreenWakeController o) {
        owner = o;
    }

    @Override
    public void run() {
        boolean boolValue = true;
        owner.timedOut = boolValue;
        owner.container.coverState.setEnabled(boolValue);
    }
}
