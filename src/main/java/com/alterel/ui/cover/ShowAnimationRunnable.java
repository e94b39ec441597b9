/*
 * Deferred start of the guide's alpha animation: it runs only if the slide guide layout is still
 * visible when the task executes, so a guide hidden in the meantime stays hidden.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.AlphaAnimation;

class ShowAnimationRunnable implements Runnable {
    final CoverGuideController owner;
    final AlphaAnimation animation;

    ShowAnimationRunnable(CoverGuideController coverGuideController, AlphaAnimation alphaAnimation) {
        owner = coverGuideController;
        animation = alphaAnimation;
    }

    @Override
    public void run() {
        if (owner.slideGuideLayout.getVisibility() == View.VISIBLE) {
            owner.slideGuideLayout.startAnimation(animation);
        }
    }
}
