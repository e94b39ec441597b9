/*
 * Listener for monitor events that carry a Boolean result. A true result starts the stored service
 * Intent. A false result counts as one attempt and asks RootManager for another check until
 * maxAttempts is reached. On either exit the listener unregisters itself from MonitorManager, so
 * no further events reach it.
 */
package com.alterel.service;

import android.content.Context;
import android.content.Intent;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.root.RootManager;

final class MonitorCallback implements MonitorListener {

    final Context context;
    final Intent intent;
    final int maxAttempts;
    final SuccessCallback onSuccess;
    int attempts;

    MonitorCallback(Context context, Intent intent, int maxAttempts, SuccessCallback onSuccess) {
        this.context = context;
        this.intent = intent;
        this.maxAttempts = maxAttempts;
        this.onSuccess = onSuccess;
        // Starts at 0. With maxAttempts 3, the third false result stops retries, so at most 3
        // checks fail.
        attempts = 0;
    }

    // Implements MonitorListener
    @Override
    public int onEvent(int eventId, Object data, Object data2) {
        // data must be a Boolean: another type throws ClassCastException and null throws
        // NullPointerException.
        if (((Boolean) data).booleanValue()) {
            context.startService(intent);
            MonitorManager.getInstance().unregister(
                    MonitorManager.EVENT_TYPE, this);
        } else {
            attempts += 1;
            if (attempts >= maxAttempts) {
                MonitorManager.getInstance().unregister(
                        MonitorManager.EVENT_TYPE, this);
                // Reached only when the attempts run out, not after the service is started; a null
                // callback is skipped.
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            } else {
                RootManager.getInstance().startCheck();
            }
        }
        // The return value is 0 on every path, whatever the event.
        return 0;
    }
}
