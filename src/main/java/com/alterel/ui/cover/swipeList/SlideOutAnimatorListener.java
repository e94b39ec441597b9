/*
 * Runs a swipe-out in two stages. The animator this listens to reports the swipe start for the
 * row, and when it ends, a second animation slides the row's view to targetX while fading it out.
 * The end of that second animation reaches the delegate through ForwardingAnimatorListener.
 */
package com.alterel.ui.cover.swipeList;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class SlideOutAnimatorListener implements Animator.AnimatorListener {

	final SwipeListViewTouchListener touchListener;
	final Animator.AnimatorListener delegate;
	final int position;
	final int targetX;

	SlideOutAnimatorListener(SwipeListViewTouchListener listener, int position, int targetX, Animator.AnimatorListener delegate) {
		this.touchListener = listener;
		this.position = position;
		this.targetX = targetX;
		this.delegate = delegate;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		touchListener.callbacks.onSwipeStart(Integer.valueOf(position));
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The item view is looked up again here by position, and the duration comes from the touch
		// listener's animationDuration.
		ViewPropertyAnimator.animate(touchListener.callbacks.getItemView(position)).translationX(targetX).alpha(0).setDuration(touchListener.animationDuration)
				.setListener(new ForwardingAnimatorListener(this));
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}
}
