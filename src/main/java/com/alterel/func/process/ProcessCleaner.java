/*
 * Queues process names for cleaning through a TaskQueue that is built on first use, with a
 * CleanCallback as its listener, which receives each posted CleanTask. A single shared instance
 * comes from getInstance.
 */
package com.alterel.func.process;

import com.ixvatra.security.util.TaskQueue;
import com.ixvatra.security.util.TaskQueueBuilder;

public class ProcessCleaner {

    public static ProcessCleaner instance = null;

    private TaskQueue scheduler = null;

    private Object lock = new Object();


    public void schedule(String processName) {

        synchronized (lock) {
            // Replace the queue when there is none yet or it has grown past 48
            if (scheduler == null || scheduler.size() > 48) {
                scheduler = new TaskQueueBuilder().setListener(new CleanCallback(this)).build();
            }
        }

        // Posting happens outside the lock, after the queue reference has been checked or
        // replaced.
        scheduler.post(new CleanTask(this, processName));

    }

    public static synchronized ProcessCleaner getInstance() {
        if (instance == null) {
            instance = new ProcessCleaner();
        }
        return instance;
    }


}
