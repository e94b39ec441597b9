/*
 * Reports completion at once and schedules GuideDelayedRunnable 100 ms later on the calling
 * thread's looper, which must exist for new Handler() to work.
 */
package com.alterel.ui.cover.guide;

import android.os.Handler;

class GuideDelayedStepCallback implements ScreenSwitchCallback {
    final CoverGuideActivity activity;

    GuideDelayedStepCallback(CoverGuideActivity activity) {
        this.activity = activity;
    }
    @Override public boolean isComplete() {
        new Handler().postDelayed(new GuideDelayedRunnable(this),
                100);
        return true;
    }
}
