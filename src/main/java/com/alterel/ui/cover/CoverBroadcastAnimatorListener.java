package com.alterel.ui.cover;

import com.nineoldandroids.animation.Animator;

/**
 * Listens to the fade of the message track. A track faded out for no icon is taken off the screen
 * at the end, so it stops catching touches.
 */
class CoverBroadcastAnimatorListener implements Animator.AnimatorListener {
    final CoverViewContainer container;

    CoverBroadcastAnimatorListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (container.dragIndex == CoverViewContainer.INVALID_INDEX) {
            container.setTrackVisible(false, false, CoverViewContainer.INVALID_INDEX);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
