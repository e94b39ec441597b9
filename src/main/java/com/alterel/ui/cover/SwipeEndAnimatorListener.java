/*
 * Handles the end of a swipe animation. Start marks the container busy. A normal end checks for a
 * pending drag, detaches any listener from appsLayoutAnimator, passes the animation to
 * cancelAnimator and lets the container show the unlock tip if needed.
 */
package com.alterel.ui.cover;

import com.nineoldandroids.animation.Animator;

class SwipeEndAnimatorListener implements Animator.AnimatorListener {
    final CoverViewContainer container;

    SwipeEndAnimatorListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        container.busyFlag.set(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        container.cancelAnimator(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.checkDragPending();
        container.appsLayoutAnimator.setListener(null);
        container.cancelAnimator(animation);
        container.showUnlockTipIfNeeded();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        container.cancelAnimator(animation);
    }
}
