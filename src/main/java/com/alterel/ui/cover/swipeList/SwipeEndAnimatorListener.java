/*
 * Reacts only to the end of an animation, handing the row to swipeItem with the direction, animate
 * flag and position captured at construction.
 */
package com.alterel.ui.cover.swipeList;

import com.nineoldandroids.animation.Animator;

class SwipeEndAnimatorListener implements Animator.AnimatorListener {

	final SwipeListViewTouchListener touchListener;
	final int position;
	final boolean animate;
	final boolean toRight;

	SwipeEndAnimatorListener(SwipeListViewTouchListener listener, boolean toRight, boolean animate, int position) {
		this.touchListener = listener;
		this.toRight = toRight;
		this.animate = animate;
		this.position = position;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// pendingPosition is read from the touch listener when the animation ends, not when this
		// listener was built, so any value set in the meantime is the one used.
		touchListener.swipeItem(touchListener.pendingPosition, toRight, animate, position);
	}
}
