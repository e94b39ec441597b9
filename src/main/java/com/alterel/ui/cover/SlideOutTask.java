/*
 * Slides touchTarget off the right edge over 175 ms with a linear pace. When the cover is not
 * opened, it also fades appsLayout out over 800 ms. SlideOutListener finishes the work with this
 * task's delay and endAction once the slide ends.
 */
package com.alterel.ui.cover;

import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

class SlideOutTask implements Runnable {
    final CoverViewContainer container;
    final int delay;
    final Runnable endAction;

    SlideOutTask(CoverViewContainer container, int delay, Runnable endAction) {
        this.container = container;
        this.delay = delay;
        this.endAction = endAction;
    }

    @Override
    public void run() {
        if (!container.coverState.isOpened()) {
            container.createPageAnimator();
            // The fade starts after createPageAnimator and while holding appsLayoutAnimator's
            // lock.
            synchronized (container.appsLayoutAnimator) {
                container.appsLayoutAnimator.setInterpolator(new AccelerateInterpolator())
                        .setDuration(800)
                        .alpha(0)
                        .start();
            }
        }
        // Translating by the display width in pixels moves a view that starts at x 0 fully off
        // screen; for example, a 1080-pixel-wide display moves it 1080 pixels right.
        DisplayMetrics metrics = container.getContext().getResources().getDisplayMetrics();
        ViewPropertyAnimator animator =
                ViewPropertyAnimator.animate(container.touchTarget);
        animator.setListener(new SlideOutListener(this));
        animator.setInterpolator(new LinearInterpolator())
                .setDuration(175)
                .translationX(metrics.widthPixels)
                .start();
    }
}
