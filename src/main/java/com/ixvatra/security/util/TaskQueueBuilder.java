package com.ixvatra.security.util;

/**
 * Builds a TaskQueue: the listener that handles items and how long an idle worker lives.
 */
public class TaskQueueBuilder {

    private ScanListener listener = null;
    private int timeout = TaskQueue.DEFAULT_TIMEOUT;

    /**
     * Idle time in milliseconds after which the worker thread ends.
     */
    public TaskQueueBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public TaskQueueBuilder setListener(ScanListener listener) {
        this.listener = listener;
        return this;
    }

    public TaskQueue build() {
        return new TaskQueue(listener, timeout);
    }
}
