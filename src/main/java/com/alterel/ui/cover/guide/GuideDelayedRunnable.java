/*
 * When run, asks the guide controller to show the phone screen, and hands GuideResetCallback to
 * run once that switch completes.
 */
package com.alterel.ui.cover.guide;

class GuideDelayedRunnable implements Runnable {
    final GuideDelayedStepCallback outer;

    GuideDelayedRunnable(GuideDelayedStepCallback outer) {
        this.outer = outer;
    }
    @Override public void run() {
        outer.activity.guideController.showPhoneScreen(true, new GuideResetCallback(this));
    }
}
