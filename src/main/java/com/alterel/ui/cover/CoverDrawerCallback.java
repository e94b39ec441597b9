/*
 * Keeps the cover's layers in step with the app drawer. During a drag, customLayout and appsLayout
 * take the drag fraction as their alpha. An animate call brings both back to full alpha while
 * fading the wallpaper mask out, and a close does the reverse. Each fade starts from the view's
 * current alpha, so a fade that takes over mid-drag does not jump.
 */
package com.alterel.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.ArraySet;
import android.view.View;

import com.alterel.ui.cover.appdrawer.AppDrawerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Fades the cover content, the app icons and the wallpaper mask as the app drawer is dragged,
 * slid out (onAnimate) or opened (the controller calls onClose when the cover closes for it).
 */
class CoverDrawerCallback implements AppDrawerCallback {
    /**
     * The owner whose customLayout, appsLayout, wallpaperMask and appDrawerController are read on
     * every callback.
     */
    final CoverViewContainer container;

    CoverDrawerCallback(CoverViewContainer coverViewContainer) {
        container = coverViewContainer;
    }

    @Override
    public void onSlide(float percent, int progress) {
        // When the drawer is already expanded the fraction is inverted, so percent 0.3 gives alpha
        // 0.7; otherwise 0.3 is used as it is.
        if (container.appDrawerController.isExpanded()) {
            percent = 1 - percent;
        }
        container.customLayout.setAlpha(percent);
        container.appsLayout.setAlpha(percent);
    }

    @Override
    public void onAnimate(long time) {
        ArraySet<Animator> animators =
                new ArraySet<>();
        List<View> fadeIn = new ArrayList<>();
        List<View> fadeOut = new ArrayList<>();
        fadeIn.add(container.customLayout);
        fadeIn.add(container.appsLayout);
        fadeOut.add(container.wallpaperMask);

        // A view left at alpha 0.4 by a partial drag animates from 0.4 to 1 rather than snapping
        // to 0 first.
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
        // time comes from the caller and sets the length of every fade in the set.
        appAnimatorSet.setDuration(time);
        appAnimatorSet.start();
    }

    @Override
    public void onClose() {
        ArraySet<Animator> animators =
                new ArraySet<>();
        List<View> fadeOut = new ArrayList<>();
        List<View> fadeIn = new ArrayList<>();

        fadeOut.add(container.customLayout);
        fadeOut.add(container.appsLayout);
        fadeIn.add(container.wallpaperMask);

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
        // Unlike onAnimate, the close fade always lasts a fixed 400 ms.
        appAnimatorSet.setDuration(400);
        appAnimatorSet.start();
    }

    /**
     * Opening needs no change here.
     */
    @Override
    public void onOpen() {
    }
}
