package com.alterel.ui.cover;

/**
 * Background loop that calls updateDate() while attached; its result is the next delay in seconds.
 */
class RefreshLoopTask implements Runnable {
    final CoverViewContainer container;

    RefreshLoopTask(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        // The first update comes after 1000 ms. Later delays come from updateDate in seconds, for
        // example 30 gives 30000 ms.
        long sleepTime = 1000;
        while (!container.destroyed) {
            try {
                Thread.sleep(sleepTime);
                // While detached, nothing updates and the previous delay is reused.
                if (container.attached) {
                    sleepTime = container.updateDate() * 1000L;
                }
            } catch (InterruptedException ignored) {
                // After an interrupt the next sleep is 1 ms. The loop ends only when stopped is
                // set.
                sleepTime = 1;
            }
        }
    }
}
