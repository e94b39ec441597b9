/*
 * Finishes the activity on any touch, including the first down, and consumes the event by
 * returning true.
 */
package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final DismissActivity activity;

    DismissTouchListener(DismissActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        activity.finish();
        return true;
    }
}
