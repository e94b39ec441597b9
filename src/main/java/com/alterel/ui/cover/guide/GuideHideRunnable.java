/*
 * Posted 500 ms after a horizontal drag passes its threshold, and moves the guide activity on to
 * step two.
 */
package com.alterel.ui.cover.guide;

class GuideHideRunnable implements Runnable {
    final GuideHorizontalTouchListener owner;

    GuideHideRunnable(GuideHorizontalTouchListener owner) {
        this.owner = owner;
    }
    @Override public void run() {
        owner.activity.advanceToStepTwo();
    }
}
