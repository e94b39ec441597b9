package com.ixvatra.security.update.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives NetReqManager's 12-hour alarm and requests the versions when they are due.
 */
class VersionsAlarmReceiver extends BroadcastReceiver {

    final NetReqManager manager;

    VersionsAlarmReceiver(NetReqManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.drarivik.alterel_get_versions".equals(intent.getAction())) {
            manager.refreshIfDue();
        }
    }
}
