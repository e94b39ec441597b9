/*
 * Interval listener that passes each positive time to PermanentService.scheduleTimer, which
 * replaces any pending task; zero or negative times are ignored.
 */
package com.alterel.service;

import com.alterel.kinfoc.IntervalListener;

class ServiceTimerCallback implements IntervalListener {

    final PermanentService service;

    ServiceTimerCallback(PermanentService service) {
        this.service = service;
    }

    @Override
    public void onInterval(long time) {
        if (time > 0) {
            this.service.scheduleTimer(time);
        }
    }
}
