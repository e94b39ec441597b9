/*
 * Attached to a closing animation. When that animation starts, it fades the controller's
 * background from its current alpha to 0 over the same duration. When it ends, it runs the
 * optional end action and scrolls the list back to the first row after the header.
 */
package com.alterel.ui.cover.appdrawer;

import android.animation.Animator;
import android.animation.ObjectAnimator;

class BackgroundAnimationListener implements Animator.AnimatorListener {
    final AppDrawerController controller;
    final long duration;
    final Runnable endAction;

    BackgroundAnimationListener(AppDrawerController controller, long duration, Runnable endAction) {
        this.controller = controller;
        this.duration = duration;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Starting a fade from alpha 0 would change nothing, so in that case it starts from 0.8.
        if (controller.backgroundAlpha == 0) {
            controller.backgroundAlpha = 0.8f;
        }

        // ObjectAnimator finds a setter on the controller from this property string by reflection,
        // so the string must match that setter's name exactly as written.
        ObjectAnimator closeDrawerAnimator = ObjectAnimator.ofFloat(controller, "AppDrawerBackgroud", controller.backgroundAlpha, 0);
        closeDrawerAnimator.setDuration(duration);
        closeDrawerAnimator.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (endAction != null)
            endAction.run();
        controller.listView.setSelectionAfterHeaderView();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
