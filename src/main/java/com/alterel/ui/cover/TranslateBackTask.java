/*
 * Animates touchTarget back to translationX 0 over 400 ms with container.animatorListener
 * attached, while wallpaperMask fades to transparent over the same 400 ms.
 */
package com.alterel.ui.cover;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

class TranslateBackTask implements Runnable {
    final CoverViewContainer container;

    TranslateBackTask(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(container.touchTarget);
        // Cancelling first drops any running translation, so the return starts from the view's
        // current position.
        animator.cancel();
        animator.setListener(container.animatorListener);
        animator.setInterpolator(new AccelerateDecelerateInterpolator())
                .translationX(0)
                .setDuration(400)
                .start();
        container.wallpaperMask.animate().alpha(0f).setDuration(400).start();
    }
}
