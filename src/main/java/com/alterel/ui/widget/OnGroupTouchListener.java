/*
 * Lets TouchListenRelativeLayout ask on each ACTION_DOWN whether to intercept the gesture.
 */
package com.alterel.ui.widget;

import android.view.MotionEvent;

public interface OnGroupTouchListener {
    public boolean onGroupTouch(MotionEvent event);
}
