/*
 * During a drag with removal enabled, turns a fast horizontal fling into a stop-with-velocity on
 * the DragSortListView.
 */
package com.alterel.ui.cover.dragsort;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
    final DragSortController controller;

    FlingListener(DragSortController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int threshold;
        // The threshold is a fifth of the list width: with a width of 500 it is 100. A right fling
        // faster than maxSpeed fires while dragX > -100, and a left fling fires while dragX < 100.
        // dragging is cleared either way, and false is always returned.
        if(this.controller.removeEnabled && this.controller.dragging) {
            threshold = this.controller.dragSortListView.getWidth() / 5;
            if(velocityX > this.controller.maxSpeed) {
                if(this.controller.dragX > -threshold) {
                    this.controller.dragSortListView.stopDragWithVelocity(true, velocityX);
                }
            } else if(velocityX < -this.controller.maxSpeed && this.controller.dragX < threshold) {
                this.controller.dragSortListView.stopDragWithVelocity(true, velocityX);
            }

            this.controller.dragging = false;
        }
        return false;
    }
}
