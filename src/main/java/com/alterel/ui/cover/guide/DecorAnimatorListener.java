package com.alterel.ui.cover.guide;

import android.animation.Animator;

/**
 * Ends the guide once its window has faded out: pending guide tasks (the 60 s timeout report)
 * are dropped and the finish task runs, which shows the cover and closes the guide.
 */
class DecorAnimatorListener implements Animator.AnimatorListener {
    final CoverGuideActivity activity;

    DecorAnimatorListener(CoverGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.getWindow().getDecorView().animate().setListener(null);
        activity.handler.removeCallbacksAndMessages(null);
        activity.handler.post(activity.timeoutTask);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
