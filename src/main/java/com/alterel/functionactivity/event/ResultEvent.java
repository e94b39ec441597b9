package com.alterel.functionactivity.event;

import event.bus.model.Event;

/**
 * The result of one unroot (mount) step for the app at a path, posted on the "ui" channel.
 */
public class ResultEvent extends Event {
    private final String path;
    private final boolean success;

    public ResultEvent(String path, boolean success) {
        this.path = path;
        this.success = success;
    }

    public String getPath() {
        return path;
    }

    public boolean isSuccess() {
        return success;
    }
}
