/*
 * Resolves a coordinate to a city off the calling thread. When that succeeds it starts a weather
 * refresh, clears the auto-location failure flag and broadcasts a UI update. It then reports the
 * stored city name with the fix source for analytics, whether or not the lookup succeeded.
 */
package com.alterel.weather;

import android.text.TextUtils;

import com.alterel.kinfoc.InfocReporter;
import com.alterel.settings2.PrefsManager;
import com.alterel.weather.data.CityLocator;
import com.ixvatra.security.MoSecurityApplication;

final class CityLocateThread extends Thread {
    final double latitude;
    final double longitude;
    /**
     * Source code passed in by LocationUpdateService.reportLocation and sent unchanged as the
     * xfrom value.
     */
    final int source;

    CityLocateThread(double latitude, double longitude, int source) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.source = source;
    }

    @Override
    public void run() {
        if (CityLocator.locateCity(latitude, longitude)) {
            WeatherUpdateService.startNow();

            MoSecurityApplication application = MoSecurityApplication.getInstance();
            PrefsManager.getInstance(application).setLocationAutoFailed(false);

            WeatherHelper.broadcastWeatherUpdate();
        }

        String locatedCity = PrefsManager.getInstance(
                MoSecurityApplication.getInstance()).getLocationCityName();
        if (TextUtils.isEmpty(locatedCity)) {
            // A null or empty stored name is reported as the literal text null, so the city field
            // is never blank.
            locatedCity = "null";
        }

        InfocReporter.getInstance().report("locker_locate_info",
                "xfrom=" + source + "&city=" + locatedCity);
    }
}
