/*
 * Ends a location round on the service's handler by stopping the location client, cancelling the
 * pending timeout and retry tasks and removing the Android listener.
 */
package com.alterel.weather;

class LocationStopTask implements Runnable {
    final LocationUpdateService service;

    LocationStopTask(LocationUpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Acts only while a round is running, so a second posted stop does nothing; clearing
        // updating lets the next handleIntent call start a new request.
        if (service.updating) {
            service.updating = false;

            if (service.locationClient.isStarted()) {
                service.locationClient.stop();
            }

            if (service.timeoutRunnable != null) {
                service.handler.removeCallbacks(service.timeoutRunnable);
            }

            service.handler.removeCallbacks(service.retryRunnable);
            if (service.locationListener != null) {
                service.locationManager.removeUpdates(service.locationListener);
            }
        }
    }
}
