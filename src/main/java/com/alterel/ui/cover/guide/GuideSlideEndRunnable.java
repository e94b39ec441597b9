/*
 * Completion action for the flick path in GuideVerticalTouchListener. Once the icon reaches the
 * threshold, it runs the same teardown as a drag past the threshold and advances to step three.
 */
package com.alterel.ui.cover.guide;

class GuideSlideEndRunnable implements Runnable {
    final GuideVerticalTouchListener owner;

    GuideSlideEndRunnable(GuideVerticalTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.guideController.setSlideUpVisible(false);
        owner.activity.guideController.setPhoneLayoutShown(false);
        owner.activity.guideController.fadeApps(false);
        owner.activity.guideController.stopSlideUpHint();

        owner.activity.advanceToStepThree();
    }
}
