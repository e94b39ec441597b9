/*
 * Handles drawer list actions. A tap reports an event and posts a launch of the tapped app, and a
 * selection posts removal of its shortcut. Both actions are skipped when the item's app id is null
 * or empty.
 */
package com.alterel.ui.cover.appdrawer;

import android.text.TextUtils;

import com.alterel.functionactivity.report.EventReport;

class AppListClickListener implements AppDrawerItemListener {
    final LoadAppsTask loader;

    AppListClickListener(LoadAppsTask loader) {
        this.loader = loader;
    }

    @Override
    public void onSectionItem(char startLetter, AppItemInfo itemInfo) {
        final String pkgName = itemInfo.getAppId();

        if (!TextUtils.isEmpty(pkgName)) {
            // head carries the section letter as its char code, so 'A' is sent as 65.
            new EventReport("locker_appbox_op")
                    .putString("appid", pkgName)
                    .putInt("head", startLetter)
                    .report();
            // Posted to the drawer view instead of starting the app inline.
            loader.controller.drawerView.post(new LaunchAppRunnable(this, pkgName));
        }

    }

    @Override
    public boolean isItemSelectable(AppItemInfo itemInfo) {
        final String pkgName = itemInfo.getAppId();

        if (!TextUtils.isEmpty(pkgName)) {
            loader.controller.drawerView.post(new RemoveAppRunnable(this, pkgName));
            // Returns true only when a removal was posted, and false for entries without an app
            // id.
            return true;
        }

        return false;
    }
}
