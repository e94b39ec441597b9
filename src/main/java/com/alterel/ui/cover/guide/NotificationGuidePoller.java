/*
 * When the activity is not finishing and notification-listener access is granted, enables the
 * quick-notification preference, opens the app-filter settings and finishes. The flag passed to
 * the settings screen is true only when settingsSource is 10010. Without access, it reposts the
 * activity's update runnable 400 ms later.
 */
package com.alterel.ui.cover.guide;

import com.alterel.settings.NotificationAppfilterSettingActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.SystemUtils;

/** 通知栏设置引导轮询 check 查看通知栏设置界面是否开启*/
class NotificationGuidePoller implements Runnable {
    final NotificationSettingsGuideActivity activity;

    NotificationGuidePoller(NotificationSettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // Ends the polling loop once the activity is finishing, because nothing is posted again.
        if (activity.isFinishing()) {
            return;
        }

        if (SystemUtils.isNotificationListenerEnabled(activity)) {
            PrefsManager.getInstance(activity).setLockerEnableQuickNotification2(true);
            if (activity.settingsSource == 10010) {
                NotificationAppfilterSettingActivity.launchFromCover(activity, true);
            } else {
                NotificationAppfilterSettingActivity.launchFromCover(activity, false);
            }

            activity.finish();
        } else {
            activity.handler.postDelayed(activity.updateRunnable, 400L);
        }
    }
}
