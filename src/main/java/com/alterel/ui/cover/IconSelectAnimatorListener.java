/*
 * Binds page index once its animation ends normally, then resets the page-turn animation. A cancel
 * sets a flag so that the end which follows is ignored, and each start clears the flag.
 */
package com.alterel.ui.cover;

import com.nineoldandroids.animation.Animator;

class IconSelectAnimatorListener implements Animator.AnimatorListener {
    final CoverViewContainer container;
    final int index;
    private boolean canceled;

    IconSelectAnimatorListener(CoverViewContainer container, int index) {
        this.container = container;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        canceled = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        container.cancelAnimator(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animators report an end after a cancel, so without this check a cancelled animation
        // would still bind the page.
        if (canceled) {
            return;
        }
        container.bindPage(index);
        container.resetPageTurnAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
        container.cancelAnimator(animation);
    }
}
