/*
 * Slides the touch target to an X translation of minus smallPadding over 150 ms, decelerating.
 * Beforehand it clears any view animation and cancels the running property animation, and it
 * attaches a SlideBackListener.
 */
package com.alterel.ui.cover;

import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

class ResetTranslationRunnable implements Runnable {
    final CoverViewContainer container;

    ResetTranslationRunnable(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        // A view Animation and a property animation are separate mechanisms; both are stopped so
        // neither fights the slide.
        container.touchTarget.clearAnimation();
        ViewPropertyAnimator animator =
                ViewPropertyAnimator.animate(container.touchTarget);
        animator.cancel();
        SlideBackListener listener = new SlideBackListener(this, animator);
        animator.setListener(listener);
        animator
                .setInterpolator(new DecelerateInterpolator())
                .translationX(-container.smallPadding)
                .setDuration(150)
                .start()
        ;
    }
}
