/*
 * Tracks the opening animation. The controller is marked opened only when the animation ends
 * without being cancelled, and a cancel marks it not opened. When reporting is requested, a
 * finished open also logs a show event and enables the float animation preference. The event's
 * source is 1 for a swipe and 2 otherwise.
 */
package com.alterel.ui.cover.appdrawer;

import android.animation.Animator;

import com.alterel.functionactivity.report.EventReport;
import com.alterel.settings2.PrefsManager;

class ShowAnimationListener implements Animator.AnimatorListener {
    final AppDrawerController controller;
    final boolean reportShow;
    final boolean sourceIsSwipe;
    private boolean cancelled;

    ShowAnimationListener(AppDrawerController controller, boolean reportShow, boolean sourceIsSwipe) {
        this.controller = controller;
        this.reportShow = reportShow;
        this.sourceIsSwipe = sourceIsSwipe;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Reset on every start, so a listener reused for a later run does not keep an earlier
        // cancel.
        cancelled = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel too, so this check stops a
        // cancelled open from setting opened.
        if (cancelled) {
            return;
        }
        controller.opened = true;

        if (reportShow) {
            new EventReport("locker_appbox_show").putInt("showsrc", sourceIsSwipe ? 1 : 2).report();
            PrefsManager.getInstance(controller.context).setFloatAnimEnabled(true);
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        controller.opened = false;
    }
}
