package com.alterel.service;

import com.alterel.kinfoc.ReportSwitch;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

//启动耗时任务
class ServiceStartupTask implements Runnable {
    /**
     * ReportSwitch starts before registerKinfoc and reportInstalledPackages run. The crash flag is
     * cleared only after both finish.
     */
    final PermanentService service;

    ServiceStartupTask(PermanentService s) {
        service = s;
    }

    @Override
    public void run() {
        ReportSwitch.getInstance().start();
        service.registerKinfoc();
        service.reportInstalledPackages();
		PrefsManager.getInstance(service.getApplicationContext())
				.clearCrashFlag();

        PrefsManager.getInstance(MoSecurityApplication.getInstance()
                        .getApplicationContext())
                        .isLockerEnabled();
    }
}
