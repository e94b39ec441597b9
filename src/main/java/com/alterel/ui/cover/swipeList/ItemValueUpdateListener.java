/*
 * Relays each animation frame's animated x value, tagged with this listener's row position, to
 * onSwipeUpdate on the touch listener's callbacks.
 */
package com.alterel.ui.cover.swipeList;

import com.nineoldandroids.animation.ValueAnimator;

class ItemValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final SwipeListViewTouchListener touchListener;
	final int position;

	ItemValueUpdateListener(SwipeListViewTouchListener listener, int position) {
		this.touchListener = listener;
		this.position = position;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {

		touchListener.callbacks.onSwipeUpdate(position, valueAnimator.getAnimatedValue("x"));
	}
}
