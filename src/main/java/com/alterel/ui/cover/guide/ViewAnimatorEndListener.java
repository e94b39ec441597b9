/*
 * Marks the end of animateAppsIn: when the last item's animation ends it detaches itself from that
 * view's animator and calls finishListener.onReady if set; cancel does nothing.
 */
package com.alterel.ui.cover.guide;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class ViewAnimatorEndListener implements Animator.AnimatorListener {
	final GuidePageController owner;
	final ViewPropertyAnimator  animator;
	ViewAnimatorEndListener(GuidePageController ctrl,ViewPropertyAnimator realAnimator) {
		super();
		owner = ctrl;
		animator = realAnimator;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		animator.setListener(null);
		if (owner.finishListener != null) {
			owner.finishListener.onReady();
		}

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

}
