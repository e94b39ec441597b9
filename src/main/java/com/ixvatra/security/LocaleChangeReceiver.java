/*
 * Reacts to the app's own locale-change broadcast by loading the saved language into DisplayUtils
 * again. It then either ends the whole process, when ServiceProcessChecker asks for an exit, or
 * reopens CitySelectActivity in the main process. MoSecurityApplication both registers this
 * receiver and sends the broadcast.
 */
package com.ixvatra.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.launcher.DisplayUtils;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CitySelectActivity;

class LocaleChangeReceiver extends BroadcastReceiver {

    LocaleChangeReceiver(MoSecurityApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (MoSecurityApplication.LOCALE_CHANGE_ACTION.equals(action)) {
            LanguageItem mySettings = PrefsManager.getInstance(application.getApplicationContext())
                    .getValidLanguageItem(context);
            DisplayUtils.init(mySettings, MoSecurityApplication.getInstance());
            // System.exit stops every thread of this process, so nothing after it runs.
            if (ServiceProcessChecker.isExitRequested()) {
                System.exit(0);
            } else {
                if (ServiceProcessChecker.isMainProcess()) {
                    CitySelectActivity.open(MoSecurityApplication.getInstance());
                }
            }
        }
    }

    private final MoSecurityApplication application;
}
