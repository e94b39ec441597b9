/*
 * Finishes a panel show or hide animation. It runs an optional end action, then either hides the
 * panel or reports it opened, depending on the flag given at construction.
 */
package com.alterel.ui.cover.toolbox;

import android.animation.Animator;

import com.alterel.util.LogUtils;

/**
 * Animator listener for showing and hiding the toolbox panel.
 */
class PanelAnimatorListener implements Animator.AnimatorListener {

    final ToolboxPanel panel;

    final Runnable endAction;
    final boolean hideOnEnd;

    PanelAnimatorListener(ToolboxPanel panel, Runnable endAction, boolean hideOnEnd) {
        this.panel = panel;

        this.endAction = endAction;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Do nothing.
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // Do nothing.
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        LogUtils.logInfo(ToolboxPanel.TAG, "Toolbox Y: " + panel.panelView.getY());

        if (endAction != null) {
            endAction.run();
        }

        // Animator calls onAnimationEnd after a cancel too, so a cancelled animation still hides
        // or opens the panel, and endAction always runs first.
        if (hideOnEnd) {
            panel.hidePanel();
        } else {
            panel.onPanelOpened();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Do nothing.
    }

}
