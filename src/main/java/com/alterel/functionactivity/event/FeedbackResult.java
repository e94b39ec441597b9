package com.alterel.functionactivity.event;

import event.bus.model.Event;

/**
 * The outcome of a feedback upload, posted on the "ui" channel. A failed result means the request
 * did not complete; otherwise the response is the server's JSON reply, e.g. {"code":0}.
 */
public class FeedbackResult extends Event {
    private final boolean failed;
    private final String response;

    public FeedbackResult(boolean failed, String response) {
        this.failed = failed;
        this.response = response;
    }

    public boolean isFailed() {
        return failed;
    }

    public String getResponse() {
        return response;
    }
}
