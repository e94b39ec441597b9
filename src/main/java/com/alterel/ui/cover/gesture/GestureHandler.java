/*
 * Base for a touch gesture handler. Subclasses receive down, move, up and cancel events, may use
 * the anchor pair, and set the active and ended flags that callers read and reset clears.
 */
package com.alterel.ui.cover.gesture;

import android.util.Pair;
import android.view.MotionEvent;

public abstract class GestureHandler {
    public static final String TAG = GestureHandler.class.getSimpleName();
    
    protected Pair anchor;

    protected boolean active;
    
    protected boolean ended;

    public abstract void onTouchDown(MotionEvent ev);

    public void onTouchEvent(MotionEvent ev) {
    }

    public abstract void onTouchMove(MotionEvent ev);

    public abstract boolean onTouchUp(MotionEvent ev);

    public abstract void onTouchCancel(MotionEvent ev);

    public void setAnchor(Pair pair) {
        anchor = pair;
    }
    
    public boolean isActive() {
        return active;
    }

    public void reset() {
        active = false;
        ended = false;
    }
    
    public boolean isEnded() {
        return ended;
    }
}
