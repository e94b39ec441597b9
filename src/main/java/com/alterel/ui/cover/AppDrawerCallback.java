package com.alterel.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.ArraySet;
import android.view.View;

import com.alterel.ui.cover.appdrawer.AppDrawerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fades the header, info view and wallpaper mask as the app drawer is dragged, collapsed or
 * expanded.
 */
class AppDrawerCallback implements AppDrawerListener {
    final CoverViewContainer container;

    AppDrawerCallback(CoverViewContainer coverViewContainer) {
        container = coverViewContainer;
    }

    @Override
    public void onDrag(float percent, int progress) {
        // percent is measured from the current state, so it is flipped when expanded: 0.3 becomes
        // 0.7.
        if (container.appDrawerController.isExpanded()) {
            percent = 1 - percent;
        }
        container.headerView.setAlpha(percent);
        container.infoView.setAlpha(percent);
        // The drawer sits progress pixels above drawerTop.
        container.setDrawerOffset(container.drawerTop
                - progress);
    }

    @Override
    public void onCollapse(long time) {
        // android.util.ArraySet needs API 23 or later.
        ArraySet<Animator> animators =
                new ArraySet<>();
        List<View> fadeIn = new ArrayList<>();
        List<View> fadeOut = new ArrayList<>();
        fadeIn.add(container.headerView);
        fadeIn.add(container.infoView);
        fadeOut.add(container.wallpaperMask);

        // Each fade starts from the view's current alpha, so an interrupted drag continues without
        // a jump.
        for (View view : fadeIn) {
            Animator fade =
                    ObjectAnimator.ofFloat(view, "alpha",
                            view.getAlpha(), 1);
            animators.add(fade);
        }
        for (View view : fadeOut) {
            Animator fade =
                    ObjectAnimator.ofFloat(view, "alpha",
                            view.getAlpha(), 0);
            animators.add(fade);
        }
        AnimatorSet appAnimatorSet = new AnimatorSet();
        appAnimatorSet.playTogether(animators);
        // The collapse duration comes from the caller; expand uses a fixed 400 ms.
        appAnimatorSet.setDuration(time);
        appAnimatorSet.start();
    }

    @Override
    public void onExpand() {
        ArraySet<Animator> animators =
                new ArraySet<>();
        List<View> fadeOut = new ArrayList<>();
        List<View> fadeIn = new ArrayList<>();

        fadeOut.add(container.headerView);
        fadeOut.add(container.infoView);
        fadeIn.add(container.wallpaperMask);

        // Mirror of onCollapse: header and info fade out while the mask fades in.
        for (View view : fadeOut) {
            Animator fade = ObjectAnimator
                    .ofFloat(view, "alpha",view.getAlpha(), 0);
            animators.add(fade);
        }

        for (View view : fadeIn) {
            Animator fade = ObjectAnimator.ofFloat(view, "alpha",
                            view.getAlpha(), 1);
            animators.add(fade);
        }
        AnimatorSet appAnimatorSet = new AnimatorSet();
        appAnimatorSet.playTogether(animators);
        appAnimatorSet.setDuration(400);
        appAnimatorSet.start();
    }

    @Override
    public void onIdle() {
    }
}
