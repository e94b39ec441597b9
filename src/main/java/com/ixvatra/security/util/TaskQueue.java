package com.ixvatra.security.util;

import java.util.LinkedList;

/**
 * A serial worker queue: posted items are handed to the listener one after another, in posting
 * order, on a single background thread. The thread starts on the first post and ends once the
 * queue has stayed empty for the idle timeout; the next post starts a new one.
 */
public class TaskQueue {

    /** How long an idle worker waits for a new item before it ends, in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 5000;

    private final LinkedList<Object> items = new LinkedList<Object>();
    private final ScanListener listener;
    private final int timeout;
    private Thread worker = null;

    TaskQueue(ScanListener listener, int timeout) {
        this.listener = listener;
        this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
    }

    /**
     * Queues one item for the listener. Returns at once; the item is handled on the worker.
     */
    public void post(Object item) {
        synchronized (items) {
            items.addLast(item);
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runLoop();
                    }
                }, "TaskQueue");
                worker.setDaemon(true);
                worker.start();
            } else {
                items.notifyAll();
            }
        }
    }

    /**
     * The number of items posted and not yet taken by the worker.
     */
    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    private void runLoop() {
        while (true) {
            Object item;
            synchronized (items) {
                if (items.isEmpty()) {
                    try {
                        items.wait(timeout);
                    } catch (InterruptedException e) {
                        // Ends the wait early; an empty queue below ends the worker.
                    }
                }
                if (items.isEmpty()) {
                    worker = null;
                    return;
                }
                item = items.removeFirst();
            }
            if (listener != null) {
                try {
                    listener.process(item);
                } catch (RuntimeException e) {
                    // One failing item must not stop the items queued after it.
                    e.printStackTrace();
                }
            }
        }
    }
}
