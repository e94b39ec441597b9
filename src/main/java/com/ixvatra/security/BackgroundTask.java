package com.ixvatra.security;

/**
 * Runs the Application's background setup on the thread it is given to.
 */
class BackgroundTask implements Runnable {

    private final MoSecurityApplication application;

    BackgroundTask(MoSecurityApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.initBackgroundTasks();
    }
}
