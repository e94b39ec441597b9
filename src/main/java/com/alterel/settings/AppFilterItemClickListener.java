package com.alterel.settings;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.alterel.util.SystemUtils;

/**
 * Item click in the notification filter list. Each check can stop the click before the toggle.
 */
class AppFilterItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationFilterLoadTask owner;

    AppFilterItemClickListener(NotificationFilterLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView adapter, View v, int position, long id) {
        // Check if this is enabled.
        if (!owner.activity.notificationEnabled) {
            // When the filter is off, asks first. On confirm, ItemClickRunnable toggles this same
            // position.
            owner.activity.showSecondPermissionDialog(new ItemClickRunnable(this, position));
            return;
        }

        // Show enable dialog if need.
        if (Build.VERSION.SDK_INT >= 18 && !SystemUtils.isNotificationListenerEnabled(owner.activity.getApplicationContext())) {
            // API 18 and up also needs notification access. Without it nothing is toggled.
            owner.activity.showEnableDialog();
            return;
        }

        // Toggle the item should be blocked.
        owner.toggleItem(position);

        // Sync to remote service.
        owner.activity.syncToService();
    }
}
