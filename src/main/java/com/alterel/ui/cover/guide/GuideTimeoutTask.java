/*
 * When run, marks the timeout step on the activity's tracker and then asks it to report.
 */
package com.alterel.ui.cover.guide;

class GuideTimeoutTask implements Runnable {
    final CoverGuideActivity activity;

    GuideTimeoutTask(CoverGuideActivity activity) {
        this.activity = activity;
    }
    @Override public void run() {
        activity.tracker.markStep(GuideTimeStep.timeout);
        activity.tracker.report();
    }
}
