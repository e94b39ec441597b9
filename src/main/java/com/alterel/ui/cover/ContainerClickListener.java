/*
 * Click listener that reports a lock-tips click to DisplayUtils and then has the container show
 * its lock tips.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.alterel.launcher.DisplayUtils;

class ContainerClickListener implements View.OnClickListener {
    final CoverViewContainer container;

    ContainerClickListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        DisplayUtils.onLockTipsClick();
        container.showLockTips();
    }
}
