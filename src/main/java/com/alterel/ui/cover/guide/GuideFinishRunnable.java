/*
 * Ends the guide when run, unless the activity is already finishing. When
 * RomUtils.isMiuiSystemApp() is true, it only re-posts the activity's timeout task 400 ms later.
 * Otherwise the outcome depends on whether the locker is enabled.
 */
package com.alterel.ui.cover.guide;

import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.util.RomUtils;

class GuideFinishRunnable implements Runnable {
    final CoverGuideActivity activity;

    GuideFinishRunnable(CoverGuideActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // A posted runnable can fire after the activity has started finishing, and this check
        // turns it into a no-op then.
        if (activity.isFinishing()) {
            return;
        }

        if (RomUtils.isMiuiSystemApp()) {
            activity.handler.postDelayed(activity.timeoutTask, 400L);
        } else {
            PrefsManager prefsManager = PrefsManager.getInstance(activity);
            // With the locker disabled, it finishes and calls start. Otherwise it forces the
            // cover to show first.
            if (!prefsManager.isLockerEnabled()) {
                activity.finish();
                // finish() only schedules the close, so the activity still works as a context for
                // this start call.
                CoverGuideActivity.start(activity);

            } else {
                LockerService.forceShowCover(activity);

                activity.finish();
            }
        }
    }
}
