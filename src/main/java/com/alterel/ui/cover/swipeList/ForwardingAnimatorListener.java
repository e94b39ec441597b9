/*
 * Second stage of SlideOutAnimatorListener: it passes only the end of the slide-out animation on
 * to the parent's delegate, and does nothing when that delegate is null.
 */
package com.alterel.ui.cover.swipeList;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ForwardingAnimatorListener extends AnimatorListenerAdapter {

	final SlideOutAnimatorListener parent;

	ForwardingAnimatorListener(SlideOutAnimatorListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		if (parent.delegate != null)
			parent.delegate.onAnimationEnd(animation);
	}
}
