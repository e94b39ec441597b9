/*
 * Handles clicks on the message tips layout. The close button hides the layout: on API 18 and
 * above it first records that the quick notification hint should never show again, and below that
 * it asks SystemUtils to close the notification tips. Any other view opens notification settings,
 * through the guide activity on API 18 and above or the system settings intent otherwise.
 */
package com.alterel.ui.cover;

import android.os.Build;
import android.view.View;

import com.alterel.settings2.PrefsManager;
import com.alterel.locker.R;
import com.alterel.ui.cover.guide.NotificationSettingsGuideActivity;
import com.alterel.util.SystemUtils;

class MsgTipsClickListener implements View.OnClickListener {
    final CoverMsgTipsLayout layout;

    MsgTipsClickListener(CoverMsgTipsLayout coverMsgTipsLayout) {
        layout = coverMsgTipsLayout;
    }

    @Override
    public void onClick(View view) {
        if (R.id.close_btn == view.getId()) {
            PrefsManager prefsmanager = PrefsManager.getInstance(layout.getContext()
                    .getApplicationContext());
            if (Build.VERSION.SDK_INT >= 18)
                prefsmanager.setLockerNeverShowQuickNotificationHint(true);
            else
                SystemUtils.closeNotificationTips(layout.getContext());
            
            layout.setVisibility(View.GONE);
            
        } else if (Build.VERSION.SDK_INT >= 18) {
            NotificationSettingsGuideActivity.launchForSettings(layout.getContext());
        } else {
        	layout.getContext().startActivity(SystemUtils.getNotificationSettingsIntent());
        }
    }
}
