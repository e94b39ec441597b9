package com.alterel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.cover.data.CoverDataStore;
import com.alterel.cover.data.CoverManager;
import com.alterel.cover.service.CMApiConnector;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.RomUtils;

// 屏幕状态监听器
class ScreenStateReceiver extends BroadcastReceiver {

    final PermanentService service;

    ScreenStateReceiver(PermanentService s) {
        service = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Each screen-off resets the cover data and reconciles the locker service with its
        // setting. The locker service is started only when the locker is enabled and
        // RomUtils.isMiuiSystemApp() is false; otherwise it is stopped.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            //这里是屏幕不可见的情况
            CoverManager.getInstance().requestUpdate(false);
            CoverDataStore.getInstance().reset();

            PrefsManager sp = PrefsManager.getInstance(MoSecurityApplication.getInstance()
                    .getApplicationContext());
            // The bind is scheduled only when locker cleaning is enabled.
            if (sp.isLockerEnableClean()) {
                CMApiConnector.getInstance().scheduleBind();
            }
            boolean locker = PrefsManager.getInstance(context).isLockerEnabled()
                    && !RomUtils.isMiuiSystemApp();
            if (locker) {
                LockerService.startService(context);
            } else {
                LockerService.stopService(context);
            }

        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Cancels a bind that screen-off may have scheduled.
            CMApiConnector.getInstance().cancelBind();
        }
    }
}
