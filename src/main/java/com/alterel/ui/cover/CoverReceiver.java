package com.alterel.ui.cover;

import android.app.ActivityManagerNative;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.alterel.util.LogUtils;

/**
 * 广播接收者。
 */
class CoverReceiver extends BroadcastReceiver {

    public static final String REASON_KEY = "reason";
    public static final String GLOBAL_ACTIONS_REASON = "globalactions";
    public static final String RECENT_APPS_REASON = "recentapps";
    public static final String HOME_KEY_REASON = "homekey";
    public static final String ASSIST_REASON = "assist";
    public static final String LOCK_REASON = "lock";

    public static final String DISABLE_RECENT_APPS_REASON = "cmlocker_disable_recentapps";

    final LockerService service;

    CoverReceiver(LockerService coverService) {
        super();
        this.service = coverService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean screenOn = LockerService.isScreenOn(context);

        LogUtils.logInfo("CoverService", action + "-on-" + screenOn);

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // 熄屏
            if (!screenOn) {
                service.updateCover(screenOn);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            // 亮屏
            if (screenOn) {
                service.refreshCover();
            }
        } else if ("action_hide_cm_locer_cover".equals(action)) {
            service.coverContainer.showCover(5);
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {

            String reason = intent.getStringExtra(REASON_KEY);
            LogUtils.logInfo("CoverService", "close reason:" + reason);
            if (LOCK_REASON.equals(reason)) {
                service.updateCover(screenOn);

                if (!CoverKeyguardUtils.shouldSkipDismiss(context)) {
                    DismissActivity.start(context);
                }
            } else if (HOME_KEY_REASON.equals(reason)) {
                service.coverContainer.onToolboxOpened();
            } else {
                if (screenOn) {
                    if (!LOCK_REASON.equals(reason) && !HOME_KEY_REASON.equals(reason) && !DISABLE_RECENT_APPS_REASON.equals(reason)) {
                        if (GLOBAL_ACTIONS_REASON.equals(reason)) {
                            service.coverContainer.onScreenWake();
                        } else if (RECENT_APPS_REASON.equals(reason)){
                            // close recent apps
                            if (service.coverContainer.isAttached()) {
                                try {
                                     ActivityManagerNative.getDefault().closeSystemDialogs(DISABLE_RECENT_APPS_REASON);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            service.coverContainer.showCover(12);
                        }
                    }
                }
            }
        }
    }
}
