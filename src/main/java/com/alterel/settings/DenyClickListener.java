/*
 * Negative-button handler for the notification permission dialog. It turns notifications off,
 * saves that and syncs, then refreshes the toggles. Unlike the confirm handler, it runs no pending
 * item action.
 */
package com.alterel.settings;

import android.content.DialogInterface;

class DenyClickListener implements DialogInterface.OnClickListener {

    final NotificationAppfilterSettingActivity activity;

    DenyClickListener(NotificationAppfilterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.notificationEnabled = false;
        activity.prefs.setLockerEnableQuickNotification2(activity.notificationEnabled);
        activity.syncToService();
        activity.refreshToggles();
    }

}
