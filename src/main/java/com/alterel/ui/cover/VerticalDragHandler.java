/*
 * Handles a vertical drag that shifts the apps layout to preview a page turn. onTouchUp activates
 * the handler when travel passes touchSlop and is more vertical than horizontal, and cancels
 * pageTimer. Active moves shift appsLayout up or down while it stays within heightStep of
 * layoutBaseY, and record the direction in the container's pageSwitch. onTouchDown then acts on
 * that direction and, past mediumPadding, turns the page unless the game box or toolbox page is
 * showing.
 */
package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.View;

import com.alterel.ui.cover.gesture.GestureHandler;

class VerticalDragHandler extends GestureHandler {

    final CoverViewContainer.AppIcon icon;
    /**
     * While set, a FIRST direction leaves the layout in place on move and skips the reset and
     * unlock on touch down; onTouchCancel clears it.
     */
    boolean scrolled = false;

    VerticalDragHandler(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        switch (icon.container.pageSwitch) {
            case FIRST:
                if (scrolled) break;
                // falls through
            case LAST:
                // User-hidden icons skip the page animator reset and this unlock.
                if (!icon.isHiddenByUser) {
                    icon.container.resetPageAnimator();
                    icon.container.unlock(this);
                }
                break;
        }

        // Example with mediumPadding 40: a 60 px drag down passes +60 to turnPage, and a 30 px
        // drag sets pageSwitch to NONE.
        if (Math.abs(icon.rawTouchY - icon.downRawY) > icon.container.mediumPadding) {
            if (!icon.container.gameBoxPage.isShowing() && !icon.container.toolboxPage.isShowing()) {
                icon.container.turnPage(icon.rawTouchY - icon.downRawY);
            }
        } else {
            icon.container.pageSwitch = PageSwitchType.NONE;
        }
        // Runs on every path, so it runs a second time after the switch above has already called
        // it.
        icon.container.unlock(this);
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        if (!active) {
            return;
        }

        // Distance from downRawY, added to the page's Y on every move.
        float dragOffset = Math.abs(icon.rawTouchY - icon.downRawY);
        // The track fades once per gesture, when the drag first passes heightStep with the
        // indicator shown.
        if (Math.abs(icon.rawTouchY - icon.downRawY) >= icon.container.heightStep &&
                icon.container.dragTrackView.getVisibility() == View.VISIBLE && !icon.fadeStarted) {
            // Stopping dragTimer keeps it from acting on the track after the fade starts here.
            icon.container.dragTimer.cancel();
            icon.fadeStarted = true;
            icon.container.setTrackVisible(false, false, -1);
        }
        // The page moves only while within heightStep of layoutBaseY. Each step is clamped to
        // the threshold, e.g. 100 px even if the finger moved 150.
        if (!(Math.abs(icon.container.appsLayout.getY() - icon.container.layoutBaseY) > icon.container.heightStep)) {
            if (dragOffset >= icon.container.heightStep) {
                dragOffset = icon.container.heightStep;
            }

            // The direction uses the signed difference, while dragOffset is unsigned: FIRST adds
            // it and LAST subtracts it. Example: moves at 30 then 50 px shift the layout 30 and
            // then 50, 80 in all, and moves stop once it is more than heightStep from layoutBaseY.
            PageSwitchType direction = icon.container.computePageDirection(icon.rawTouchY - icon.downRawY);
            switch (direction) {
                case FIRST:
                    icon.container.pageSwitch = PageSwitchType.FIRST;
                    if (!scrolled) {
                        icon.container.appsLayout.setY(icon.container.appsLayout.getY() + dragOffset);
                    }
                    break;
                case LAST:
                    icon.container.pageSwitch = PageSwitchType.LAST;
                    icon.container.appsLayout.setY(icon.container.appsLayout.getY() - dragOffset);
                    break;
                case NONE:
                    icon.container.pageSwitch = PageSwitchType.NONE;
                    break;
            }
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        float yDiff = Math.abs(icon.rawTouchY - icon.downRawY);
        float xDiff = Math.abs(icon.rawTouchX - icon.downRawX);
        if (xDiff > icon.container.touchSlop || yDiff > icon.container.touchSlop) {
            // Ties count as horizontal, so equal dx and dy leave this handler inactive.
            this.active = (xDiff < yDiff);
            icon.container.pageTimer.cancel();
        } else {
            this.active = false;
        }
        return this.active;
    }

    @Override
    public void onTouchCancel(MotionEvent event) {
        scrolled = false;
    }
}
