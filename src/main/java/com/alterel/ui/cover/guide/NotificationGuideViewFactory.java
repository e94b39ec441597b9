/*
 * Gives the ViewSwitcher a newly inflated notification guide item each time it asks for a view.
 */
package com.alterel.ui.cover.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.alterel.locker.R;

/* 通知栏设置引导通知栏项目的ViewFactory */
class NotificationGuideViewFactory implements ViewSwitcher.ViewFactory {
    final NotificationSettingsGuideActivity activity;

    NotificationGuideViewFactory(NotificationSettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so layout params set on the item's XML root are not
        // applied.
        return inflater.inflate(R.layout.cover_notification_settings_guide_item, null);
    }
}
