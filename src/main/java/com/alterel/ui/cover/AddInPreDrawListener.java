/*
 * Defers the container's slide-in animation until the root view is about to draw, so layout is
 * finished first; the listener removes itself so it fires once.
 */
package com.alterel.ui.cover;

import android.view.ViewTreeObserver;

import com.alterel.util.LogUtils;

class AddInPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CoverViewContainer container;

    AddInPreDrawListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onPreDraw() {
        LogUtils.logInfo(CoverViewContainer.TAG, "showAddInAnimation - onPreDraw");
        container.rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        container.animateSlideIn();
        // Returning true lets the pending frame draw.
        return true;
    }
}
