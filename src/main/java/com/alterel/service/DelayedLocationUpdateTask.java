package com.alterel.service;

import com.alterel.weather.LocationUpdateService;

//飞行模式关闭后，刷新位置服务
class DelayedLocationUpdateTask implements Runnable {
    final AirplaneModeReceiver receiver;

    DelayedLocationUpdateTask(AirplaneModeReceiver r) {
        receiver = r;
    }

    /**
     * Runs 5 s after airplane mode is turned off and forces a location update.
     */
    @Override
    public void run() {
        LocationUpdateService.forceUpdate();
    }
}
