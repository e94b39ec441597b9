package com.alterel.ui.cover;

import android.view.View;
import android.view.ViewTreeObserver;

import com.nineoldandroids.view.ViewPropertyAnimator;

class AnimatedPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final LockerService service;
    final View view;
    final ViewPropertyAnimator animator;
    final Runnable runnable;

    AnimatedPreDrawListener(LockerService coverService, View fakeContentView, ViewPropertyAnimator animator, Runnable onFinished) {
        this.service = coverService;
        this.view = fakeContentView;
        this.animator = animator;
        this.runnable = onFinished;
    }

    // 视图即将绘制时，显示锁屏界面并淡出该视图
    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        CoverActivity.show(service);
        animator.alpha(0f).setDuration(200).setStartDelay(200).start();
        if (runnable != null) {
            runnable.run();
        }
        return true;
    }

}
