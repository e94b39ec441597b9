/*
 * Listener on the animator that closes an upward reset. On start, it notifies the callback and
 * marks the container busy when tracking. On end, it detaches itself, passes the animator to
 * trackAnimation, notifies the callback and clears the owner's animating flag, so isAnimating
 * returns false. Repeat and cancel only pass the animator to trackAnimation.
 */
package com.alterel.ui.cover;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class UpResetListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

	final AnimationCallback callback;
	final boolean animate;
	final ViewPropertyAnimator animator;
	final CoverAnimator owner;

	UpResetListener(CoverAnimator owner, AnimationCallback callback, boolean animate, ViewPropertyAnimator animator) {
		this.owner = owner;
		this.callback = callback;
		this.animate = animate;
		this.animator = animator;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		if (this.callback != null) {
			this.callback.onUpResetStart();
		}
		owner.updateContainer(true, this.animate);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		owner.trackAnimation(this.animate, animator);
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		this.animator.setListener(null);
		owner.trackAnimation(this.animate, animator);
		if (this.callback != null) {
			this.callback.onUpResetEnd();
		}
		owner.animating = false;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		owner.trackAnimation(this.animate, animator);
	}
}
