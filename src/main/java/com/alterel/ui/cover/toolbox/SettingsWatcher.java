package com.alterel.ui.cover.toolbox;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alterel.ui.cover.LockerService;

import java.util.List;

class SettingsWatcher implements Runnable {
    final ToolboxManager manager;
    
    SettingsWatcher(ToolboxManager m) {
        manager = m;
    }

    // Polls the top task; once the system settings were opened and then left (or the state changed),
    // the cover is shown again. Gives up a minute after the start, or after the settings were
    // detected.
    @Override
    public void run() {
        // getRunningTasks(1) asks only for the task currently on top.
        ActivityManager am = (ActivityManager)manager.context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String beforeRunning = null;
        String currentRunning = null;

        // Before the settings app appears, the loop polls every 500 ms for at most a minute. State
        // changes in that period do not end it.
        boolean detected = false;
        int state = manager.getState();
        long mtime = 0;
        boolean needExit = false;
        do {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info = null;
            if (tasks != null && tasks.size() > 0) {
                info = tasks.get(0);
                if (info.topActivity != null) {
                    String packageName = info.topActivity.getPackageName();
                    // The first time the settings package is on top, it is recorded as the app to
                    // watch.
                    if("com.android.settings".equalsIgnoreCase(packageName) && beforeRunning == null) {
                        detected = true;
                        mtime = 0;
                        beforeRunning = packageName;
                    }
                    if(beforeRunning != null && beforeRunning.equalsIgnoreCase("com.android.settings")) {
                        currentRunning = packageName;
                    }
                }
            }
            
            // needExit is never reset, so it holds once another package comes to the top or the
            // manager state changes.
            if(!TextUtils.isEmpty(beforeRunning) && !beforeRunning.equalsIgnoreCase(currentRunning)) {
                needExit = true;
            } else if(state != manager.getState()) {
                needExit = true;
            }
            
            if(needExit && beforeRunning != null) {
                LockerService.forceShowCover(manager.context.getApplicationContext());
                return;
            }
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timeout restarts at detection. The loop stops once mtime passes 60000,
            // which is 121 sleeps of 500 ms.
            mtime += 500;
        } while(mtime <= 60000);
    }
}
