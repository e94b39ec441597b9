/*
 * Brings an app to the foreground. If a task for the package is found, that task is moved to the
 * front through ActivityManager; otherwise the cached launch intent is started from the
 * controller's context.
 */
package com.alterel.ui.cover.appdrawer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.alterel.cover.data.AppInfoCache;
import com.alterel.ui.cover.CoverLauncher;

class LaunchAppRunnable implements Runnable {
    final AppListClickListener handler;
    final String appId;

    LaunchAppRunnable(AppListClickListener loader, String appId) {
        this.handler = loader;
        this.appId = appId;
    }

    @Override
    public void run() {
        int foundTaskId = CoverLauncher.findTaskIdByPackage(appId, handler.loader.controller.context);

        // A result of -1 from findTaskIdByPackage is treated as no running task for the package.
        if (foundTaskId == -1) {
            Intent intent = AppInfoCache.getInstance().getLaunchIntent(appId);
            handler.loader.controller.context.startActivity(intent);
        } else {
            ((ActivityManager) handler.loader.controller.context.getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(foundTaskId, 0);
        }
    }
}
