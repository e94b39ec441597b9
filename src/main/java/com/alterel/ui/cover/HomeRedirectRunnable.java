package com.alterel.ui.cover;

import android.content.Intent;

import com.alterel.kernel.nativeops.NativeFileOps;

/**
 * Sends the user to the home screen and closes the hint activity, unless it is already finishing.
 */
class HomeRedirectRunnable implements Runnable {
    final CoverLocationHintActivity activity;

    HomeRedirectRunnable(CoverLocationHintActivity coverlocationhintactivity) {
        activity = coverlocationhintactivity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (!NativeFileOps.isEnabled()) {
                Intent intent = new Intent("android.intent.action.MAIN");
                // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which is needed when starting from the
                // application context.
                intent.setFlags(0x10000000);
                intent.addCategory("android.intent.category.HOME");
                activity.getApplicationContext().startActivity(intent);
                LockerService.onReturnHome(activity.getApplicationContext());
                activity.finish();
            }
            // Posted 500 ms later whether or not the home redirect ran.
            activity.handler.postDelayed(activity.hideRunnable, 500L);
        }
    }
}
