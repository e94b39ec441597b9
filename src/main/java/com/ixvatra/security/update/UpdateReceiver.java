package com.ixvatra.security.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ApkUpdateChecker's daily alarm and schedules its check.
 */
class UpdateReceiver extends BroadcastReceiver {

    final ApkUpdateChecker checker;

    UpdateReceiver(ApkUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.drarivik.alterel_check_apk_update".equals(intent.getAction())) {
            checker.scheduleCheck();
        }
    }
}
