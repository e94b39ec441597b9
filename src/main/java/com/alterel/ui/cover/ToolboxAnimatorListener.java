/*
 * Listens to the toolbox button bounce started by ToolboxCallback.onDismiss. When the bounce ends
 * it releases the container's lock on the animator, detaches itself and clears the animating flag
 * so the next dismiss can run.
 */
package com.alterel.ui.cover;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

class ToolboxAnimatorListener implements Animator.AnimatorListener {
    final ToolboxCallback owner;
    final ViewPropertyAnimator animator;

    ToolboxAnimatorListener(ToolboxCallback outer, ViewPropertyAnimator animatorPara) {
        owner = outer;
        animator = animatorPara;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.container.unlock(animator);
        animator.setListener(null);
        owner.animating = false;
        // Only a normal end also leaves multi-tap mode and resets the panel; a cancel skips that
        // step.
        if (owner.container.multiTapMode) {
            owner.container.multiTapMode = false;
            owner.container.toolboxPanel.reset();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel releases the lock, detaches and clears the animating flag.
        owner.container.unlock(animator);
        animator.setListener(null);
        owner.animating = false;
    }
}
