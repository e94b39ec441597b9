package com.alterel.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the shrink-and-fade that hides a cover menu: the menu is taken off the screen and its
 * transform restored, so the next show starts from the normal state.
 */
class MenuHideAnimationListener extends AnimatorListenerAdapter {
    final CoverMenuLayout menu;
    private boolean cancelled;

    MenuHideAnimationListener(CoverMenuLayout menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animate().setListener(null);
        // A hide cut short by a new show leaves the menu to that show.
        if (cancelled) {
            return;
        }
        menu.setVisibility(View.GONE);
        menu.setAlpha(1.0f);
        menu.setScaleX(1.0f);
        menu.setScaleY(1.0f);
        menu.setTranslationX(0.0f);
        menu.setTranslationY(0.0f);
    }
}
