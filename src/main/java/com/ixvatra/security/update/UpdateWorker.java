package com.ixvatra.security.update;

/**
 * Work that UpdateThread runs on its own thread.
 */
interface UpdateWorker {
    void doWork();
}
