/*
 * Delayed task for the location hint activity. If the activity is not finishing and the keyguard
 * is not enabled, it opens the home screen from the application context, tells LockerService about
 * the return home and finishes the activity. In both keyguard cases it then schedules the
 * activity's hideRunnable after 500 ms.
 */
package com.alterel.ui.cover;

import android.content.Intent;

import com.alterel.kernel.nativeops.KeyguardState;

class HomeRedirectRunnable implements Runnable {
    final CoverLocationHintActivity activity;

    HomeRedirectRunnable(CoverLocationHintActivity coverlocationhintactivity) {
        activity = coverlocationhintactivity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (!KeyguardState.isEnabled()) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // NEW_TASK is needed when starting from the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.getApplicationContext().startActivity(intent);
                LockerService.onReturnHome(activity.getApplicationContext());
                activity.finish();
            }
            activity.handler.postDelayed(activity.hideRunnable, 500L);
        }
    }
}
