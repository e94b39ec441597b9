/*
 * Brackets an animation of the app items. At start it saves each of the first count icons' parent
 * top and shows icon set 1. At end it repositions each item root from that saved value plus
 * offsetY, then starts animateAppsIn(0.2f).
 */
package com.alterel.ui.cover.guide;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class ItemsAnimatorListener implements Animator.AnimatorListener {
    final GuidePageController controller;
    final ViewPropertyAnimator animator;
    final int count;
    final float offsetY;

    ItemsAnimatorListener(GuidePageController controller, ViewPropertyAnimator animator, int count, float offsetY) {
        this.controller = controller;
        this.animator = animator;
        this.count = count;
        this.offsetY = offsetY;
    }

    @Override public void onAnimationCancel(Animator animation) {}

    @Override public void onAnimationEnd(Animator animation) {
        // A ViewPropertyAnimator keeps its listener for later animations, so clearing it stops
        // this listener running again.
        animator.setListener(null);
        float newY;
        // count must not exceed appItems' size, or get throws.
        for (int i = 0; i < count; i++) {
            GuideItemHolder holder = controller.appItems.get(i);
            // Uses the value stored by saveParentTop when the animation started.
            newY = holder.iconView.getParentTop() + offsetY;
            holder.root.setY(newY);
        }
        controller.animateAppsIn(0.2f);
    }

    @Override public void onAnimationRepeat(Animator animation) {}

    @Override public void onAnimationStart(Animator animation) {
        for (int i = 0; i < count; i++) {
            GuideItemHolder holder = controller.appItems.get(i);
            holder.iconView.saveParentTop();
        }
        controller.showIconSet(1);
    }
}
