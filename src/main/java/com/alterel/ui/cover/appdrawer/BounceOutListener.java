package com.alterel.ui.cover.appdrawer;

import android.animation.Animator;

/**
 * Ends the swipe hint bounce: the drawer is back at rest off screen and endAction runs.
 */
class BounceOutListener implements Animator.AnimatorListener {
    final AppDrawerController controller;
    final Runnable endAction;

    BounceOutListener(AppDrawerController controller, Runnable endAction) {
        this.controller = controller;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.setBackgroundAlpha(0f);
        if (controller.drawerListener != null) {
            controller.drawerListener.onSlide(1f, 0);
        }
        if (endAction != null) {
            endAction.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
