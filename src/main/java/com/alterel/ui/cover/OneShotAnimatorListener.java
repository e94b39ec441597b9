package com.alterel.ui.cover;

import android.animation.Animator;

public abstract class OneShotAnimatorListener implements Animator.AnimatorListener {

    private boolean started = false;

    private boolean ended = false;

    @Override
    public final void onAnimationStart(Animator animation) {
        if (!started) {
            started = true;
            onStart(animation);
        }
    }

    public void onStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!ended) {
            ended = true;
            onFinish(animation);
        }
    }

    public abstract void onFinish(Animator animation);

}
