/*
 * Touch listener that turns a mostly horizontal rightward swipe into a drawer drag. A gesture
 * counts as a swipe once x has moved more than 10 px and at least twice as far as y. From then on
 * drawerView follows the finger, slide offsets go to the drawer listener, and the events are
 * consumed. On release, a fast fling or a drag of at least a fifth of the screen hides the drawer;
 * otherwise animateState(false, false) runs.
 */
package com.alterel.ui.cover.appdrawer;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.alterel.util.LogUtils;

class AppDrawerSwipeListener implements View.OnTouchListener {
    final AppDrawerController controller;

    private VelocityTracker velocityTracker;

    private boolean swiping;
    private float downX;
    private float downY;

    AppDrawerSwipeListener(AppDrawerController controller) {
        this.controller = controller;

        swiping = false;
        downX = 0;
        downY = 0;
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            swiping = false;

            velocityTracker.clear();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            velocityTracker.addMovement(event);

            float deltaX = event.getRawX() - downX;
            float deltaY = event.getRawY() - downY;

            // For example, dx 30 and dy 12 start a swipe because 30 > 24, while dx 30 and dy 16 do
            // not. Once set, swiping stays true until the next down event.
            if (deltaX > 10 && Math.abs(deltaX) > Math.abs(deltaY) * 2) {
                swiping = true;
            }

            if (swiping) {
                if (deltaX < 0) {
                    // Leftward movement is clamped to 0, so the translation and the reported
                    // distance never go negative.
                    deltaX = 0;
                }

                if (controller.drawerListener != null) {
                    // With screenWidth 1080 and deltaX 540 the offset is 0.5, and 1 - 0.5 = 0.5 is
                    // reported. Drags of a full width or more report 0.
                    float slideOffset = deltaX / controller.screenWidth;

                    if (slideOffset < 0)
                        slideOffset = 0;

                    slideOffset = 1 - (slideOffset > 1 ? 1 : slideOffset);

                    controller.drawerListener.onSlide(slideOffset, (int) deltaX);
                }

                controller.drawerView.setTranslationX(deltaX);

                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (swiping) {
                // The release distance is recomputed from the raw x without the clamp. A release
                // left of the start is therefore negative and falls below the one-fifth threshold.
                float deltaX = event.getRawX() - downX;

                velocityTracker.computeCurrentVelocity(1000);

                float accelerateX = velocityTracker.getXVelocity();

                LogUtils.logInfo(AppDrawerController.TAG, "accelerateX: " + accelerateX);

                if (accelerateX > 400.0f) {
                    controller.hide();
                } else if (deltaX < controller.screenWidth / 5) {
                    controller.animateState(false, false);
                } else {
                    controller.hide();
                }
            }
        }

        // Until a swipe is detected this returns false, which leaves the events to the view's own
        // touch handling.
        return swiping;
    }
}
