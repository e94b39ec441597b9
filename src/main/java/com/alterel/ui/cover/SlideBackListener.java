/*
 * Listener for the first leg of a slide-back animation owned by a ResetTranslationRunnable. Its
 * start sets the container's busyFlag and its cancel clears it. Its end starts a 500 ms bounce
 * back to translationX 0 on the same animator and gives that animator the container's
 * animatorListener. A repeat cancels the animator through the container.
 */
package com.alterel.ui.cover;

import android.view.animation.BounceInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class SlideBackListener implements Animator.AnimatorListener {

    final ViewPropertyAnimator animator;
    final ResetTranslationRunnable owner;

    SlideBackListener(ResetTranslationRunnable runnable, ViewPropertyAnimator animator) {
        this.owner = runnable;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.container.busyFlag.set(true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animator.setInterpolator(new BounceInterpolator())
                .translationX(0f)
                .setDuration(500)
                .start();
        this.animator.setListener(owner.container.animatorListener);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        owner.container.busyFlag.set(false);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        owner.container.cancelAnimator(animator);
    }
}
