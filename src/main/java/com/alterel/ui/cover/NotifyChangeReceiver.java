package com.alterel.ui.cover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.LogUtils;

class NotifyChangeReceiver extends BroadcastReceiver {

    final NotificationCache notif;

    NotifyChangeReceiver(NotificationCache notif) {
        super();
        this.notif = notif;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_com.alterel.locker.notify_change2".equals(action)) {
            String pkg = intent.getStringExtra("extra_pkg_name");
            LogUtils.logInfo(NotificationCache.TAG, "ACTION_NOTIFY_CHANGE2: " + pkg);
            notif.removePackage(pkg);
        }
    }

}
