/*
 * Runs two minutes after requestLocation if the round has not been stopped first. It drops the
 * Android listener and reports which mode timed out. It records an auto-location failure while the
 * stored location is still invalid, then broadcasts a UI refresh and posts the stop task.
 */
package com.alterel.weather;

import android.content.Context;

import com.alterel.kinfoc.InfocReporter;
import com.alterel.launcher.DisplayUtils;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.LogUtils;
import com.ixvatra.security.MoSecurityApplication;

class LocationTimeoutTask implements Runnable {
    final LocationUpdateService service;
    /**
     * The service's staleLocation value, true on the first automatic locate; it adds 40 to each
     * status code and clears the first-update marker.
     */
    final boolean forceRefresh;

    LocationTimeoutTask(LocationUpdateService service, boolean forceRefresh) {
        this.service = service;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        LogUtils.logInfo("Location", "location: cancel");
        service.locationManager.removeUpdates(service.locationListener);

        // Status 3 is sent in GPS mode, 4 in network mode with connectivity and 5 with no
        // connectivity; a forced refresh sends 43, 44 or 45 instead.
        if (service.usingGps) {
            int gpsTimeoutStatus = 3;
            if (forceRefresh) gpsTimeoutStatus = 43;
            InfocReporter.getInstance().report("locker_weather_location", "locationstatus=" + gpsTimeoutStatus);
        } else if (DisplayUtils.isNetworkAvailable(service.getApplication())) {
            int networkTimeoutStatus = 4;
            if (forceRefresh) networkTimeoutStatus = 44;
            InfocReporter.getInstance().report("locker_weather_location", "locationstatus=" + networkTimeoutStatus);
        } else {
            int noNetTimeoutStatus = 5;
            if (forceRefresh) noNetTimeoutStatus = 45;
            InfocReporter.getInstance().report("locker_weather_location", "locationstatus=" + noNetTimeoutStatus);
        }

        MoSecurityApplication application = MoSecurityApplication.getInstance();
        Context context = application.getApplicationContext();

        boolean needForce = PrefsManager.getInstance(context).isLocationInvalid();
        if (needForce) {
            PrefsManager.getInstance(context).setLocationAutoFailed(true);
        }

        // requestLocation set this marker when it started the first automatic locate, so the
        // timeout clears it rather than leaving it set.
        if (forceRefresh) {
            PrefsManager.getInstance(context).setWeatherFirstUpdateIng(false);
        }

        WeatherHelper.broadcastWeatherUpdate();

        // The stop is posted, not run inline, so it runs on the handler after this task returns;
        // it also cancels the pending retry.
        service.stopLocating();
    }
}
