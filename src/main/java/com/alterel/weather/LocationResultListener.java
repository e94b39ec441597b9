package com.alterel.weather;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Receives the answers of the Baidu location client that LocationRetryTask asks. A real fix is
 * reported like a platform fix (source SOURCE_FALLBACK) and ends the request; error answers are
 * left to the timeout.
 */
class LocationResultListener implements BDLocationListener {
    final LocationUpdateService service;

    LocationResultListener(LocationUpdateService service) {
        this.service = service;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        int type = location.getLocType();
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeCacheLocation && type != BDLocation.TypeOffLineLocation) {
            return;
        }
        if (!service.updating) {
            return;
        }
        Location fix = new Location("baidu");
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        fix.setTime(System.currentTimeMillis());
        service.reportLocation(fix, LocationUpdateService.SOURCE_FALLBACK);
        service.stopLocating();
    }
}
