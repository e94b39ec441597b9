/*
 * Runs when the phone-screen switch requested by GuideDelayedRunnable completes. It reaches the
 * activity through that runnable's GuideDelayedStepCallback, puts the app margin back to 0, calls
 * fadeOtherApps(false) and resets the guide.
 */
package com.alterel.ui.cover.guide;

class GuideResetCallback implements ScreenSwitchCallback {
    final GuideDelayedRunnable outer;

    GuideResetCallback(GuideDelayedRunnable outer) {
        this.outer = outer;
    }

    @Override public boolean isComplete() {
        outer.outer.activity.guideController.setAppMargin(0);
        outer.outer.activity.guideController.fadeOtherApps(false);
        outer.outer.activity.resetGuide();
        return true;
    }
}
