/*
 * Forwards every click to the install guide activity's installMguard method.
 */
package com.alterel.ui.cover.guide;

import android.view.View;

class InstallGuideClickListener implements View.OnClickListener {
    final InstallCMGuideActivity activity;

    InstallGuideClickListener(InstallCMGuideActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.installMguard();
    }
}
