/*
 * Handles the slide of touchTarget started by SlideOutTask. Start marks the container busy. A
 * normal end hides the cover with the task's delay and end action, then tears the view down. A
 * cancel only restores appsLayout alpha before cancelAnimator.
 */
package com.alterel.ui.cover;

import com.nineoldandroids.animation.Animator;

class SlideOutListener implements Animator.AnimatorListener {
    final SlideOutTask task;

    SlideOutListener(SlideOutTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        task.container.busyFlag.set(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        task.container.cancelAnimator(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Order on end: hide the cover, restore appsLayout alpha, clear busyFlag, and destroy
        // the view last.
        task.container.hideCoverWith(task.delay, task.endAction);
        task.container.appsLayout.setAlpha(1f);
        task.container.busyFlag.set(false);
        task.container.onDestroyView();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Alpha is restored here because SlideOutTask may have started fading appsLayout to 0.
        task.container.appsLayout.setAlpha(1f);
        task.container.cancelAnimator(animation);
    }
}
