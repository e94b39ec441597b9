/*
 * Counts down the touch listener's shared pending-animation total as each dismiss animation ends,
 * and removes the item only when the last one finishes.
 */
package com.alterel.ui.cover.swipeList;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DismissAnimatorListener extends AnimatorListenerAdapter {

	final SwipeListViewTouchListener touchListener;
	final int position;

	DismissAnimatorListener(SwipeListViewTouchListener listener, int position) {
		this.touchListener = listener;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		--touchListener.pendingAnimations;
		// With three animations pending, the first two ends bring the count to 2 and then 1, and
		// only the third reaches zero.
		if (touchListener.pendingAnimations == 0) {

			touchListener.removeItem(position);
		}
	}
}
