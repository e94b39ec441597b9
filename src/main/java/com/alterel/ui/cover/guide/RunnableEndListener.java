package com.alterel.ui.cover.guide;

import com.nineoldandroids.animation.Animator;

/**
 * Runs endAction on both end and cancel, so a caller waiting on a margin animation continues
 * either way. A null callback is allowed.
 */
class RunnableEndListener implements Animator.AnimatorListener {

	RunnableEndListener(GuidePageController ctrl,Runnable callback) {
		owner = ctrl;
		endAction = callback;
	}
	final GuidePageController owner;
	final Runnable endAction;
	@Override
	public void onAnimationStart(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (endAction != null) {
            endAction.run();
        }
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if (endAction != null) {
            endAction.run();
        }
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

}
