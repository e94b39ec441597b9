package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sees every touch on the cover before its views do. A finger on the screen keeps it bright and
 * awake; the dim and release timers start again when the finger lifts. It never consumes a touch.
 */
class CoverTouchTracker implements View.OnTouchListener {
    final CoverViewContainer container;

    CoverTouchTracker(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        CoverHintController hintController = container.hintController;
        if (hintController != null && container.isAttached()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    hintController.stopHints();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hintController.startHintTimers();
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
