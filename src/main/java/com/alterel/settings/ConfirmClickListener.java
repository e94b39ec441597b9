/*
 * Positive-button handler for the notification permission dialog. It turns notifications on and
 * saves that, refreshes the toggles and runs any pending action. It then syncs once, so the
 * service also sees an item the action toggled.
 */
package com.alterel.settings;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final NotificationAppfilterSettingActivity activity;

    final Runnable onConfirm;

    ConfirmClickListener(NotificationAppfilterSettingActivity activity, Runnable onConfirm) {
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.notificationEnabled = true;
        activity.prefs.setLockerEnableQuickNotification2(activity.notificationEnabled);
        activity.refreshToggles();

        // Remote toggle item.
        if (onConfirm != null) {
            onConfirm.run();
        }

        // The sync runs after the pending action, so one sync carries both the enable and the
        // toggled item.
        activity.syncToService();
    }

}
