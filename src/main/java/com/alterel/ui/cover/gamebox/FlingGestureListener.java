/*
 * Gesture listener whose onFling marks every fling as handled and does nothing else; it keeps the
 * scroll view it was built for.
 */
package com.alterel.ui.cover.gamebox;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BouncedHorizontalScrollView view;

    FlingGestureListener(BouncedHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
        return true;
    }
}
