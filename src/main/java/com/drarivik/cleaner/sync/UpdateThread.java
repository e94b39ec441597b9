package com.drarivik.cleaner.sync;

/**
 * Applies the stored version information off the caller's thread.
 */
class UpdateThread extends Thread {
    final CacheUpdater updater;

    UpdateThread(CacheUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.applyVersionUpdates();
    }
}
