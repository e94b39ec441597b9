/*
 * When run, makes the given phone layout's apps layout visible.
 */
package com.alterel.ui.cover.guide;

import android.view.View;

class GuideLayoutShowRunnable implements Runnable {
    final GuidePhoneLayout layout;

    GuideLayoutShowRunnable(GuidePhoneLayout layout) {
        this.layout = layout;
    }
    @Override public void run() {
        layout.appsLayout.setVisibility(View.VISIBLE);
    }
}
