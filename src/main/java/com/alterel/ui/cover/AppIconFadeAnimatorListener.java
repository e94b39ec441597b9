package com.alterel.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.List;

/**
 * Ends the flight of a dragged icon into its new slot: the icons faded out on the way come back,
 * and the drop is committed at that slot.
 */
class AppIconFadeAnimatorListener extends AnimatorListenerAdapter {
    final AppIconMoveController controller;
    final List icons;
    final int offset;
    final int index;
    private boolean cancelled;

    AppIconFadeAnimatorListener(AppIconMoveController controller, List icons, int offset, int index) {
        this.controller = controller;
        this.icons = icons;
        this.offset = offset;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        restoreIcons();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        restoreIcons();
        if (index >= 0) {
            controller.drop(index);
        }
    }

    private void restoreIcons() {
        for (int i = 0; i < icons.size(); i++) {
            CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) icons.get(i);
            icon.itemView.setAlpha(1.0f);
        }
    }
}
