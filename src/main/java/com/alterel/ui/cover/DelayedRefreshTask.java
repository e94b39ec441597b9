/*
 * Runs the delayed refresh for CoverBroadcastReceiver: the container updates its current page with
 * a forced reload marked as a BROADCAST trigger.
 */
package com.alterel.ui.cover;

class DelayedRefreshTask implements Runnable {
    final CoverBroadcastReceiver receiver;

    DelayedRefreshTask(CoverBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.container.requestPageUpdate(receiver.container.currentPage, true,
                UpdateTrigger.BROADCAST);
    }
}
