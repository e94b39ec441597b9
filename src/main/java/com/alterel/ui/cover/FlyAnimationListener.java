/*
 * Swaps visibility between the clicked game-box view and its fly view for the length of the fly
 * animation. The container's busyFlag stays set from start to end.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.Animation;

class FlyAnimationListener implements Animation.AnimationListener {
    final CoverGameBoxListener owner;
    final View flyView;
    final View sourceView;

    FlyAnimationListener(CoverGameBoxListener outer,View gameBoxItem, View clickedView) {
        owner = outer;
        flyView = gameBoxItem;
        sourceView = clickedView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.container.busyFlag.set(true);
        flyView.setVisibility(View.VISIBLE);
        sourceView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * At the end the clicked view is shown again and the fly view hidden, and busyFlag is released
     * so other cover actions can proceed.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        owner.container.busyFlag.set(false);
        sourceView.setVisibility(View.VISIBLE);
        flyView.setVisibility(View.INVISIBLE);
    }
}
