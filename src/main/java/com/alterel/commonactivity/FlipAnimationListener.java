/*
 * Chains the two halves of a flip. When the first-half animation that FlipAnimator gives this
 * listener ends, it posts message 2 to the animator's handler, which starts the turn back; start
 * and repeat events are ignored.
 */
package com.alterel.commonactivity;

import android.view.animation.Animation;

class FlipAnimationListener implements Animation.AnimationListener{
    final FlipAnimator owner;

    FlipAnimationListener(FlipAnimator owner) {
        this.owner = owner;
    }

    @Override
        public void onAnimationEnd(Animation animation) {
            owner.handler.sendEmptyMessage(2);
        }

    @Override
        public void onAnimationRepeat(Animation animation) {
        }

    @Override
        public void onAnimationStart(Animation animation) {
        }
}
