/*
 * On every animation frame, reports the animated value of the property named x, together with the
 * fixed row position, to the touch listener's callbacks.
 */
package com.alterel.ui.cover.swipeList;

import com.nineoldandroids.animation.ValueAnimator;

class ItemAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final SwipeListViewTouchListener touchListener;
	final int position;

	ItemAnimatorUpdateListener(SwipeListViewTouchListener listener, int position) {
		this.touchListener = listener;
		this.position = position;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {

		touchListener.callbacks.onSwipeUpdate(position, valueAnimator.getAnimatedValue("x"));
	}
}
