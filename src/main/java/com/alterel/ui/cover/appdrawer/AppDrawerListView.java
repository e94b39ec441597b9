package com.alterel.ui.cover.appdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The drawer's app list. Every touch the list would intercept is shown first to the intercept
 * listener (the swipe-to-close gesture); once that listener takes the gesture the list stops
 * scrolling and the rest of it goes to the listener.
 */
public class AppDrawerListView extends ListView {
    private OnTouchListener interceptTouchListener;
    private boolean intercepted;

    public AppDrawerListView(Context context) {
        super(context);
    }

    public AppDrawerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDrawerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnInteceptTouchListner(OnTouchListener listener) {
        this.interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            intercepted = false;
        }
        if (interceptTouchListener != null && interceptTouchListener.onTouch(this, event)) {
            intercepted = true;
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercepted && interceptTouchListener != null) {
            interceptTouchListener.onTouch(this, event);
            return true;
        }
        // A gesture that starts on empty list space has no child to take its down, so its moves
        // come here without passing onInterceptTouchEvent: the listener sees them here.
        if (interceptTouchListener != null && event.getAction() != MotionEvent.ACTION_DOWN
                && interceptTouchListener.onTouch(this, event)) {
            intercepted = true;
            return true;
        }
        return super.onTouchEvent(event);
    }
}
