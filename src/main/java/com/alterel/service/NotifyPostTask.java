package com.alterel.service;

import android.app.ActivityManager;
import android.app.Notification;

import com.alterel.cover.data.CoverManager;

import java.util.List;

/**
 * Skips notifications from the package in front and from foreground services. Otherwise it stores
 * the built entry, replacing any earlier one for the package.
 */
class NotifyPostTask implements Runnable {
    final NotifyManager manager;
    final String pkg;
    final Notification notification;
    final String title;

    NotifyPostTask(NotifyManager m,
                   String pkgName,
                   Notification notify,
                   String titleKey)
    {
        manager = m;
        pkg = pkgName;
        notification = notify;
        title = titleKey;
    }

    @Override
    public void run()
    {

        //0.前台应用/前台服务通知跳过。
        List<ActivityManager.RunningTaskInfo> taskInfos = manager.activityManager.getRunningTasks(1);
        // getRunningTasks(1) returns at most the top task, and only its package is compared.
        if (taskInfos != null && taskInfos.size() >= 1 && taskInfos.get(0) != null
                && taskInfos.get(0).topActivity != null
                && taskInfos.get(0).topActivity.getPackageName().equals(pkg))
            return;
        if ((notification.flags & Notification.FLAG_FOREGROUND_SERVICE)!=0) return ;
        NotifyInfo info = manager.buildPackageNotify(notification, pkg, title);
        if (info == null || !info.isValid())
            return;

        synchronized(manager.pendingNotifies) {
            // Set inside the lock so an entry never appears in the map without its contentIntent.
            info.contentIntent = notification.contentIntent;
            if (manager.pendingNotifies.containsKey(info.pkg)) {
                NotifyInfo oldInfo = (NotifyInfo)manager.pendingNotifies.get(info.pkg);
                info.type = 1;
                manager.pendingNotifies.put(pkg, info);
            } else {
                info.type = 1;
                manager.pendingNotifies.put(pkg, info);
            }
        }

        CoverManager.getInstance().requestUpdate(true, true);
    }
}
