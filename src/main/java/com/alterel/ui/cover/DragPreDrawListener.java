/*
 * Runs showDragGuide once the drag text is about to draw, when its position and size can be
 * measured.
 */
package com.alterel.ui.cover;

import android.view.ViewTreeObserver;

class DragPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CoverGuideController guide;

    DragPreDrawListener(CoverGuideController controller) {
        this.guide = controller;
    }

    public boolean onPreDraw() {
    	// Removed on the first call, so each listener fires only once.
    	this.guide.suggestionText.getViewTreeObserver().removeOnPreDrawListener(this);
        // Only the first of several queued listeners shows the guide.
        if (this.guide.firstTime) {
            this.guide.firstTime = false;
            this.guide.showDragGuide();
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
