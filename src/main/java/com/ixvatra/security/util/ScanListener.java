package com.ixvatra.security.util;

/**
 * Receives each item posted to a TaskQueue, one at a time, on the queue's worker thread.
 */
public interface ScanListener {

    /**
     * Handles one posted item. The item is whatever the poster passed to TaskQueue.post.
     */
    void process(Object item);
}
