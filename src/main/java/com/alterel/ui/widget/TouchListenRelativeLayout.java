/*
 * RelativeLayout that lets an outside listener claim a gesture at its first touch.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchListenRelativeLayout extends RelativeLayout {
    private OnGroupTouchListener groupTouchListener;
    
    public TouchListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGroupTouchListener(OnGroupTouchListener listener) {
        this.groupTouchListener = listener;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is offered to the listener. Returning true intercepts the gesture, so
        // children never see it and it goes to this layout's own onTouchEvent. All other events
        // use RelativeLayout's default handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (groupTouchListener != null && groupTouchListener.onGroupTouch(ev)) {
                return true;
            }
        }
        
        return super.onInterceptTouchEvent(ev);
    }
}
