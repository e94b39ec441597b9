package com.alterel.weather;

import android.location.Location;
import android.location.LocationListener;

/**
 * Live updates from the network or GPS provider. The first fix is reported and ends the request.
 */
class LocationChangeListener implements LocationListener {
    final LocationUpdateService service;

    LocationChangeListener(LocationUpdateService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        service.reportLocation(location, service.usingGps
                ? LocationUpdateService.SOURCE_GPS : LocationUpdateService.SOURCE_NETWORK);
        service.stopLocating();
    }
}
