/*
 * Routes each touch on its view to the list's gestureDetector and returns the detector's result as
 * the consumed flag.
 */
package com.alterel.ui.cover.gamebox;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class HorizontalTouchListener implements OnTouchListener {
    final HorizontalListView listView;

    HorizontalTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
