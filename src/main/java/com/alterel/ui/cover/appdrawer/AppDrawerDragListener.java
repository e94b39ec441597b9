/*
 * Touch listener that lets the user drag the drawer view sideways and then settles it by fling
 * speed or drag distance. A gesture is handled only while the cover container's tryLock succeeds
 * with the controller's lock, and that lock is released again on up or cancel. Each move shifts
 * drawerView by the raw-x distance from the down point and reports a slide offset to the drawer
 * listener. On release the listener calls either controller.hide() or controller.close().
 */
package com.alterel.ui.cover.appdrawer;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

class AppDrawerDragListener implements View.OnTouchListener {
    final AppDrawerController controller;

    private VelocityTracker velocityTracker;
    private int downX;

    AppDrawerDragListener(AppDrawerController controller) {
        this.controller = controller;
        // One tracker is reused for every gesture and is cleared on each down event.
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (controller.coverContainer.tryLock(controller.lock)) {
            int action = event.getAction();
            // Raw x is rounded by adding 0.4 before the int cast, so 10.6 becomes 11 while 10.5
            // stays 10.
            int x = (int) (event.getRawX() + 0.4f);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    velocityTracker.clear();
                    break;

                case MotionEvent.ACTION_MOVE:
                    velocityTracker.addMovement(event);
                    int translationX = x - downX;

                    // A drag moves the view from a resting edge only in the allowed direction: at
                    // x 0 only rightward, at screenWidth only leftward. Between the edges any drag
                    // moves it.
                    if (controller.drawerView.getX() == 0 && translationX >= 0) {
                        controller.drawerView.setTranslationX(translationX);
                    } else if (controller.drawerView.getX() == controller.screenWidth && translationX < 0) {
                        controller.drawerView.setTranslationX(translationX);
                    } else if (controller.drawerView.getX() != 0 && controller.drawerView.getX() != controller.screenWidth) {
                        controller.drawerView.setTranslationX(translationX);
                    }

                    if (controller.drawerListener != null) {
                        // The offset falls from 1 toward 0 as the drag grows. With screenWidth
                        // 1080 and a 270 px drag, 270/1080 = 0.25, so 0.75 is reported. Drags
                        // longer than a full width clamp to 0.
                        float slideOffset = (float) Math.abs(x - downX) / controller.screenWidth;

                        if (slideOffset < 0)
                            slideOffset = 0;

                        slideOffset = 1 - (slideOffset > 1 ? 1 : slideOffset);

                        controller.drawerListener.onSlide(slideOffset, Math.abs(x - downX));
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Velocity is in pixels per second. A rightward fling faster than 400 hides
                    // the drawer if it is opened and closes it otherwise. Without a fling, drags
                    // shorter than a fifth of the width close it and longer ones hide it; with
                    // width 1080 the integer threshold is 216 px.
                    velocityTracker.computeCurrentVelocity(1000);

                    if (velocityTracker.getXVelocity() > 400.0f) {
                        if (controller.opened) {
                            controller.hide();
                        } else {
                            controller.close();
                        }
                    } else if (x - downX < controller.screenWidth / 5) {
                        controller.close();
                    } else if (x - downX >= controller.screenWidth / 5) {
                        controller.hide();
                    } else if (controller.opened) {
                        controller.close();
                    } else {
                        controller.hide();
                    }

                    controller.coverContainer.unlock(controller.lock);
                    break;
            }

        }

        // The event is consumed in every case, including when the lock could not be taken.
        return true;
    }
}
