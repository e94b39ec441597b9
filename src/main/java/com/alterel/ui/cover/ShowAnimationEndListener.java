/*
 * Listener for the cover's show animation in which only onAnimationEnd acts. It detaches itself
 * from the stored nineoldandroids animator so that later runs of that animator do not call it
 * again. After the container's views are reset and the lock is prepared, it lets the container
 * show its camera hint if needed.
 */
package com.alterel.ui.cover;

import com.alterel.util.LogUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Completes the show animation. It restores the content to full alpha at x 0, dims the background
 * to 0.8, then prepares the lock.
 */
class ShowAnimationEndListener implements Animator.AnimatorListener {
    final CoverViewContainer container;
    final ViewPropertyAnimator animator;

    ShowAnimationEndListener(CoverViewContainer coverviewcontainer,
            ViewPropertyAnimator viewpropertyanimator) {
        container = coverviewcontainer;
        animator = viewpropertyanimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // this. is required because the parameter named animator hides the stored field.
        this.animator.setListener(null);
        container.touchTarget.setAlpha(1F);
        container.touchTarget.setX(0F);
        container.coverBackground.setAlpha(0.8F);
        LogUtils.logInfo(CoverViewContainer.TAG, "add in show onAnimationEnd");
        container.prepareForLock();
        container.showCameraHintIfNeeded();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
