package com.drarivik.cleaner.sync;

/**
 * Runs on the main looper 8 seconds after the last release. Closes the holder's database when no
 * reference is left; a reference taken in the meantime keeps it open.
 */
class ReleaseTask implements Runnable {
    final ResourceHolder holder;

    ReleaseTask(ResourceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        synchronized (ResourceHolder.lock) {
            if (holder.refCount <= 0) {
                holder.closeEngine();
            }
        }
    }
}
