package com.alterel.weather;

import com.baidu.location.LocationClient;

/**
 * Runs at once when no platform provider could be subscribed, otherwise 3 seconds after the
 * request started. If the request is still open then, no live fix has ended it, so the Baidu
 * location client is asked as a fallback; its answer arrives in LocationResultListener.
 */
class LocationRetryTask implements Runnable {
    final LocationUpdateService service;

    LocationRetryTask(LocationUpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.updating) {
            return;
        }
        LocationClient client = service.locationClient;
        if (client == null) {
            return;
        }
        // LocationStopTask stops the client again when the request ends.
        if (!client.isStarted()) {
            client.start();
        }
        client.requestLocation();
    }
}
