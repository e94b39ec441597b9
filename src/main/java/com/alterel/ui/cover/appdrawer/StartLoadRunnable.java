/*
 * Starts a recent-apps reload at most once per task reference. If the controller has no reload
 * task yet, it creates and executes one; while that field stays set, later runs do nothing.
 */
package com.alterel.ui.cover.appdrawer;

class StartLoadRunnable implements Runnable {
    final AppDrawerController controller;

    StartLoadRunnable(AppDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.recentAppsTask == null) {
            controller.recentAppsTask = new ReloadAppsTask(controller);
            controller.recentAppsTask.execute();
        }
    }
}
