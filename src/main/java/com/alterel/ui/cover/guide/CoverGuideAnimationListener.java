/*
 * Plays the final-screen button change. When the animator starts, the unlock text fades out over
 * 500 ms, and CoverGuideFadeListener restyles it once that fade ends. When the animator ends, the
 * activity moves to its final step. Repeat and cancel do nothing.
 */
package com.alterel.ui.cover.guide;

import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

// 最终屏幕的按钮动画
class CoverGuideAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    /**
     * Package-visible so CoverGuideFadeListener can reach the activity through this listener.
     */
    final CoverGuideActivity activity;

    CoverGuideAnimationListener(CoverGuideActivity activity) {
        this.activity = activity;
    }
    @Override public void onAnimationStart(Animator animator) {
        final AlphaAnimation textAnimation = new AlphaAnimation(1.0f, 0.0f);
        textAnimation.setDuration(500L);
        textAnimation.setAnimationListener(new CoverGuideFadeListener(this));
        activity.unlockTextView.startAnimation(textAnimation);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.showFinalStep();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
