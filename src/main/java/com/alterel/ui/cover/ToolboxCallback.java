/*
 * Reacts to the toolbox panel. While it is dragged, the custom layout and wallpaper mask
 * cross-fade by the offset; open and close snap them to their end states. A state change animates
 * the mask and apps layout over 200 ms. onDismiss plays a bounce of the toolbox button, guarded by
 * the container's lock and the animating flag, and reports the click as an event.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.alterel.functionactivity.report.EventReport;
import com.alterel.ui.cover.toolbox.ToolboxPanelCallback;

class ToolboxCallback implements ToolboxPanelCallback {
    final CoverViewContainer container;
    /**
     * True from the start of a dismiss bounce until ToolboxAnimatorListener clears it on end or
     * cancel.
     */
    boolean animating;

    ToolboxCallback(CoverViewContainer coverViewContainer) {
        container = coverViewContainer;
        animating = false;
    }

    @Override
    public void onOpened() {
        // Open state: the mask is fully shown, the custom layout hidden and the arrow turned 180
        // degrees.
        container.wallpaperMask.setAlpha(1.0f);
        container.customLayout.setAlpha(0.0f);
        container.customLayout.setVisibility(View.INVISIBLE);
        container.toolboxPanel.setArrowRotation(180F);
    }

    @Override
    public void onClosed() {
        // The mask's running fade is cancelled first, or it would keep writing alpha over the 0
        // set here.
        container.wallpaperMask.animate().cancel();
        container.wallpaperMask.setAlpha(0.0f);
        // appsLayoutAnimator is shared with CoverGameBoxListener, so it is touched only under its
        // lock.
        synchronized (container.appsLayoutAnimator) {
            container.appsLayoutAnimator.cancel();
            container.appsLayout.setAlpha(1.0f);
        }
        container.customLayout.setVisibility(View.VISIBLE);
        container.customLayout.setAlpha(1.0f);
        container.toolboxPanel.setArrowRotation(0F);
    }

    @Override
    public void onOffsetChanged(float change) {
        container.customLayout.setVisibility(View.VISIBLE);
        // The two alphas always sum to 1: a change of 0.25 gives the custom layout 0.75 and the
        // mask 0.25.
        container.customLayout.setAlpha(1.0f-change);
        container.wallpaperMask.setAlpha(change);
    }

    @Override
    public void onReset() {
        container.appDragView.clearAnimation();
        if (container.guideController != null)
            container.guideController.resetSuggestionHint();
        container.resetDragState();
        container.pageFlipController.cancelEdgeScroll();
        container.setTrackVisible(false, false, -1);
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        // The mask and apps layout fade in opposite directions: opening takes the mask to 1 and
        // the apps layout to 0.
        ViewPropertyAnimator maskAnimator = container.wallpaperMask.animate();
        maskAnimator
                .alpha(isOpen ? 1f : 0f).setDuration(200)
                .start();
        container.customLayout.setVisibility(View.VISIBLE);
        synchronized (container.appsLayoutAnimator) {
            // Clearing the listener stops a listener left by another user of this animator from
            // firing at the end of this fade.
            container.appsLayoutAnimator.setListener(null);
            container.appsLayoutAnimator
                    .alpha(isOpen? 0f : 1f).setDuration(200)
                    .start();
        }
    }

    @Override
    public void onDismiss() {
        ViewPropertyAnimator animator = container.toolboxBtn.animate();
        // Returns without animating when the lock is not obtained or a bounce is already running.
        if (!container.tryLock(animator)
                || animator == null || animating) {
            return;
        }

        animator.cancel();

        CompositeInterpolator interpolator = new CompositeInterpolator();
        interpolator.addSegment(new DecelerateInterpolator(), 150, false);
        interpolator.addSegment(new BounceInterpolator(), 500, true);

        // Moves the button up by a quarter of its height using integer division, so a 150 px
        // button moves by 37 px.
        animator.translationYBy(-container.toolboxBtn.getHeight() / 4)
                .setInterpolator(interpolator)
                .setDuration(interpolator.getTotalDuration())
        ;
        ToolboxAnimatorListener listener =
                new ToolboxAnimatorListener(this, animator);
        // animating is set before start, so a second dismiss during the bounce returns early.
        animating = true;
        animator.setListener(listener);
        animator.start();
        // The click event is reported as soon as the bounce starts, not when it ends.
        new EventReport("locker_cover_app_click")
                .putInt("pos", 101)
                .putString("appid", "*toolbox")
                .putInt("msgcnt", 0).report();
    }
}
