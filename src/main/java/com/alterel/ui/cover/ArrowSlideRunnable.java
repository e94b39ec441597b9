/*
 * Starts the container's drag animator moving by half the icon view's width, easing out and then
 * bouncing. ArrowSlideListener is attached to set up state before the move and restore it
 * afterwards.
 */
package com.alterel.ui.cover;

import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

class ArrowSlideRunnable implements Runnable {
    final CoverViewContainer container;
    final boolean animateIn;
    final CoverViewContainer.AppIcon icon;

    ArrowSlideRunnable(CoverViewContainer coverViewContainer, boolean in, CoverViewContainer.AppIcon icon1) {
        container = coverViewContainer;
        animateIn = in;
        icon = icon1;
    }

    @Override
    public void run() {
        // Cancelling first stops any slide still running before its listener is replaced, so the
        // old listener gets no end callback for the new run.
        container.dragAnimator.cancel();
        container.dragAnimator.setListener(new ArrowSlideListener(this));
        container.setBusy(true);
        CompositeInterpolator interpolator = new CompositeInterpolator();
        interpolator.addSegment(new DecelerateInterpolator(), 150, false);
        interpolator.addSegment(new BounceInterpolator(), 500, true);

        // The duration comes from the interpolator's total, so the two segments fill the whole
        // animation.
        container.dragAnimator
                .setInterpolator(interpolator)
                .translationXBy(icon.iconView.getWidth() * 0.5f)
                .setDuration(interpolator.getTotalDuration())
                .start()
        ;
    }
}
