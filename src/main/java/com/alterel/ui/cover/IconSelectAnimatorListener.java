package com.alterel.ui.cover;

import com.nineoldandroids.animation.Animator;

/**
 * Binds page index once the selection animation ends normally.
 */
class IconSelectAnimatorListener implements Animator.AnimatorListener {
    final CoverViewContainer container;
    final int index;

    IconSelectAnimatorListener(CoverViewContainer container, int index) {
        this.container = container;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        container.cancelAnimator(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The page is bound before the page-turn animation is reset. Cancel and repeat skip
        // binding and go only to cancelAnimator.
        container.bindPage(index);
        container.resetPageTurnAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        container.cancelAnimator(animation);
    }
}
