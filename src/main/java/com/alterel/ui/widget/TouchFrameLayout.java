package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose tracker sees every touch event before the children do. The tracker only
 * observes: the event is always dispatched to the children afterwards, unless the tracker returns
 * true to consume it.
 */
public class TouchFrameLayout extends FrameLayout {
    private View.OnTouchListener touchTracker;

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchTracker(View.OnTouchListener tracker) {
        this.touchTracker = tracker;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchTracker != null && touchTracker.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
