package com.ixvatra.security.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the package and screen broadcasts that MonitorManager registered for back to it.
 */
class EventReceiver extends BroadcastReceiver {

    private final MonitorManager manager;

    EventReceiver(MonitorManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.onBroadcast(context, intent);
    }
}
