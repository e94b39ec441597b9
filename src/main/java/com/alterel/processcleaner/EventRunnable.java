package com.alterel.processcleaner;

import event.bus.model.Event;

/**
 * Hands one event to the activity's onEvent; run on the UI thread.
 */
class EventRunnable implements Runnable {
    final EventBasedTitleActivity activity;
    final Event event;

    EventRunnable(EventBasedTitleActivity activity, Event event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.onEvent(event);
    }
}
