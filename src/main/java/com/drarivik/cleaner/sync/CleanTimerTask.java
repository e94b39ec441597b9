/*
 * Counts one finished timer task down on the shared CacheKinds counter under taskLock. When the
 * count reaches zero, it calls onTasksFinished on the owner.
 */
package com.drarivik.cleaner.sync;

import java.util.TimerTask;

class CleanTimerTask extends TimerTask {
    final CacheKinds owner;

    CleanTimerTask(CacheKinds owner) {
        this.owner = owner;
    }

    public void run() {
        synchronized (CacheKinds.taskLock) {
            CacheKinds.runningTasks--;
            if (CacheKinds.runningTasks == 0) {
                owner.onTasksFinished();
            }
        }
    }

}
