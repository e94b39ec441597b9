/*
 * Adapts GestureDetector events for the swipe list: a single tap becomes a click callback and a
 * vertical fling becomes onFling with a direction flag. Scroll, show-press and long press are
 * ignored.
 */
package com.alterel.ui.cover.swipeList;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener implements GestureDetector.OnGestureListener {

	final SwipeListViewTouchListener touchListener;

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		touchListener.callbacks.onClick();
		return true;
	}

	SwipeGestureListener(SwipeListViewTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.i("onFling", "velocityY:" + velocityY);
		// A positive velocityY, moving down the screen, passes false and a negative one passes
		// true; a vertical velocity of zero calls nothing.
		if (velocityY > 0) {
			touchListener.callbacks.onFling(false);
		} else if (velocityY < 0) {
			touchListener.callbacks.onFling(true);
		}

		// Returns false even after reporting, so the fling is not marked as consumed.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {

		return false;
	}
}
