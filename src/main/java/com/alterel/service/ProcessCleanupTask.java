package com.alterel.service;

import android.app.ActivityManager;

import com.alterel.cover.data.CoverManager;

import java.util.List;
import java.util.Set;

//定时检查是否需要移除已经结束的应用
class ProcessCleanupTask implements Runnable
{
    /**
     * Drops pending entries whose package is not the first package of any running process, then
     * refreshes the cover.
     */
    final NotifyManager manager;

    ProcessCleanupTask(NotifyManager m)
    {
        manager = m;
    }


    @Override
    public void run() {
        // Rescheduled before the early returns so the check keeps repeating every 30*1000 = 30 000
        // ms.
        manager.dispatchHandler.postDelayed(manager.cleanupTask, 30*1000);

        Set targetSet = null;
        synchronized(manager.pendingNotifies) {
            if (manager.pendingNotifies.size() != 0)
                targetSet = manager.pendingNotifies.keySet();
        }

        if (targetSet == null || targetSet.size() <= 0)
            return;

        final List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.activityManager.getRunningAppProcesses();
        // With no process list this pass is skipped; the next pass retries.
        if (processInfoList == null)
            return;

        boolean isModified = false;
        for (Object target:targetSet)
        {
            String pkg = (String)target;
            boolean existed = false;
            for (ActivityManager.RunningAppProcessInfo info:processInfoList)
            {
                // Only pkgList[0] is compared. A package that appears only later in a shared
                // process counts as ended.
                if (info.pkgList != null && info.pkgList.length > 0
                        && pkg.equals(info.pkgList[0]))
                    existed = true;
            }

            if (!existed)
            {
                synchronized(manager.pendingNotifies) {
                    if (manager.pendingNotifies.containsKey(pkg))
                    {
                        manager.pendingNotifies.remove(pkg);
                        isModified = true;
                    }
                }
            }
        }

        // The cover is refreshed at most once per pass, and only when an entry was removed.
        if (isModified)
        {
            CoverManager.getInstance().requestUpdate(true);
        }
    }
}
