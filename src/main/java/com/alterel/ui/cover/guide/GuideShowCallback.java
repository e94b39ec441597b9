/*
 * When the step is ready, schedules GuideShowRunnable 1.5 s later on the calling thread's looper.
 */
package com.alterel.ui.cover.guide;

import android.os.Handler;

class GuideShowCallback implements GuideStepCallback {
    final CoverGuideActivity activity;

    GuideShowCallback(CoverGuideActivity activity) {
        this.activity = activity;
    }

    @Override public void onReady() {
        new Handler().postDelayed(
                new GuideShowRunnable(this),
                1500L);
    }
}
