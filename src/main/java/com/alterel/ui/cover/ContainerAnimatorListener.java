/*
 * Ties an animation's life to container.busyFlag for nineoldandroids animators; this listener
 * never clears busyFlag itself, it only sets it on start.
 */
package com.alterel.ui.cover;

import com.nineoldandroids.animation.Animator;

/**
 * Sets the animating flag when an animation starts and hands every other event to cancelAnimator.
 */
class ContainerAnimatorListener implements Animator.AnimatorListener {
    final CoverViewContainer container;

    ContainerAnimatorListener(CoverViewContainer container) {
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
        container.cancelAnimator(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        container.cancelAnimator(animation);
    }
}
