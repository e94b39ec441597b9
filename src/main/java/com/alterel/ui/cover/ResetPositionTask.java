package com.alterel.ui.cover;

/**
 * Main-thread task that rebinds the container's current page; AppListUpdateTask posts it when the
 * refreshed list matches the old one.
 */
class ResetPositionTask implements Runnable {
    final AppListUpdateTask task;

    ResetPositionTask(AppListUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.container.bindPage(task.container.currentPage);
    }
}
