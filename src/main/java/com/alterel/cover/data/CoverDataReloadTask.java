/*
 * Runnable that rebuilds the manager's recent-task list while holding a lock on that list and
 * marks the weights dirty. It then sends a reload broadcast and asks PackageFilterManager for an
 * asynchronous refresh.
 */
package com.alterel.cover.data;

class CoverDataReloadTask implements Runnable {

    final CoverManager manager;

    CoverDataReloadTask(CoverManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.recentModels) {
            manager.recentModels.clear();
            manager.weightsDirty = true;
            manager.recentModels = manager.loadRecentTasks();

            // The broadcast and the filter refresh run only after the new list has been assigned.
            AlarmClockGuard.sendReloadBroadcast(manager.context);
            PackageFilterManager.getInstance().refreshAsync();
            return;
        }
    }
}
