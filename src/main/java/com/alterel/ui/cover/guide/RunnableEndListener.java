package com.alterel.ui.cover.guide;

import com.nineoldandroids.animation.Animator;

/**
 * Runs endAction once on end or cancel, whichever comes first, so a caller waiting on a margin
 * animation continues either way. A null callback is allowed.
 */
class RunnableEndListener implements Animator.AnimatorListener {

	RunnableEndListener(GuidePageController ctrl,Runnable callback) {
		owner = ctrl;
		endAction = callback;
	}
	final GuidePageController owner;
	final Runnable endAction;
	private boolean finished;
	@Override
	public void onAnimationStart(Animator animation) {
		finished = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (endAction != null && !finished) {
            finished = true;
            endAction.run();
        }
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if (endAction != null && !finished) {
            finished = true;
            endAction.run();
        }
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

}
