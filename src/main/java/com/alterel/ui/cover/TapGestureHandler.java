/*
 * Handles a tap on one cover icon, and onTouchUp always marks the handler active. For an unlocked
 * icon, onTouchDown reports the click. An idle icon in NORMAL mode then slides out and unlocks the
 * container; an expanded icon instead collapses and reports locker_message_op with optype 1.
 */
package com.alterel.ui.cover;

import android.view.MotionEvent;

import com.alterel.functionactivity.report.EventReport;
import com.alterel.ui.cover.gesture.GestureHandler;

class TapGestureHandler extends GestureHandler {

    final CoverViewContainer.AppIcon icon;

    TapGestureHandler(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        if (!icon.isLocked) {
            icon.reportAppClick();
            if (!icon.isSwipeOpen && !icon.hasUnreadMessages && !icon.hasCallMessages &&
                    !icon.container.isDialogShowing() && (icon.container.coverMode == CoverMode.NORMAL) &&
                    (icon.viewMode == CoverMode.NORMAL) && !icon.isHiddenByUser) {
                // tryShowPanel runs first, and its result is passed to the slide-out.
                icon.container.postIconSlideOut(icon, icon.tryShowPanel());
                icon.container.unlock(this);
            } else if (icon.isExpanded) {
                icon.dismissAll();
                new EventReport("locker_message_op").putString("appid", icon.getPackageName())
                        .putInt("optype", 1).report();
            }
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        // Only prints a stack trace of the call site; moves have no other effect here.
        new Exception().printStackTrace();
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        active = true;
        return this.active;
    }

    @Override
    public void onTouchCancel(MotionEvent event) {

    }
}
