/*
 * When the reset animation ends, tells the callbacks that the list changed and then clears the
 * touch listener's touch state, in that order.
 */
package com.alterel.ui.cover.swipeList;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ResetAnimatorListener extends AnimatorListenerAdapter {

	final SwipeListViewTouchListener touchListener;

	ResetAnimatorListener(SwipeListViewTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		touchListener.callbacks.notifyListChanged();
		touchListener.resetTouch();
	}
}
