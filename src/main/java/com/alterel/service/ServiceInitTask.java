package com.alterel.service;

import com.ixvatra.security.root.WatchdogLoader;

// 服务初始化调度器
class ServiceInitTask implements Runnable {
    final PermanentService service;

    ServiceInitTask(PermanentService s) {
        service = s;
    }

    /**
     * Watchdog install failures are swallowed, so this task never throws.
     */
    @Override
    public void run() {
        try {
            new WatchdogLoader().installWatchdog();
        } catch (Exception e) {
        }
    }
}
