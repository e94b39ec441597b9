/*
 * On click, forces the locker cover to show through LockerService, then closes the install guide
 * activity.
 */
package com.alterel.ui.cover.guide;

import android.view.View;

import com.alterel.ui.cover.LockerService;

class InstallGuideCloseListener implements View.OnClickListener {
    final InstallCMGuideActivity activity;

    InstallGuideCloseListener(InstallCMGuideActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        LockerService.forceShowCover(activity);
        activity.finish();
    }
}
