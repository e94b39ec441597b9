package com.alterel.service;

import java.util.TimerTask;

// 定时调度器
class ServiceTimerTask extends TimerTask {
    final PermanentService service;

    ServiceTimerTask(PermanentService s) {
        service = s;
    }

    /**
     * Repeats the startup registration and installed-package report on every timer tick.
     */
    @Override
    public void run() {
        service.registerKinfoc();
        service.reportInstalledPackages();
    }
}
