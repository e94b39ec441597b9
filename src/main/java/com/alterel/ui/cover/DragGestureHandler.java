/*
 * Moves the shared appDragView with the finger for one icon. onTouchDown clears isHiddenByUser,
 * switches the cover to DRAG mode and starts the initial move animation; if the cover animator is
 * busy, it parks a DragRetryTask as the page flip controller's pending action instead. onTouchUp
 * activates the handler only when the icon is hidden by the user, and only an active handler
 * follows moves.
 */
package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.ui.cover.gesture.GestureHandler;

class DragGestureHandler extends GestureHandler {

    final CoverViewContainer.AppIcon icon;
    /**
     * Icon size in pixels, read once; rightward travel beyond it hides the visible drag track.
     */
    private int iconSizeThreshold;

    DragGestureHandler(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
        iconSizeThreshold = icon.container.context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        icon.isHiddenByUser = false;
        icon.container.coverMode = CoverMode.DRAG;
        if (!icon.container.coverAnimator.isAnimating()) {
            icon.container.iconMoveController.animateMove(icon.container.appDragView, icon.container.pageFlipController.getCurrentPage(), true);
        } else {
            icon.container.pageFlipController.setPendingAction(new DragRetryTask(this));
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        if (!active) {
            return;
        }

        if (icon.container.dragTrackView != null && icon.container.dragTrackView.getVisibility() == View.VISIBLE &&
                (icon.rawTouchX - icon.downRawX) > iconSizeThreshold) {
            icon.container.dragTrackView.setVisibility(View.GONE);
        }

        // The offset is added to the icon's stored location. Example: locationPair.first 40, down
        // at 100 and touch at 160 place the view at 100.
        icon.container.appDragView.setTranslationX((float) icon.locationPair.first + icon.rawTouchX - icon.downRawX);
        icon.container.appDragView.setTranslationY((float) icon.locationPair.second + icon.rawTouchY - icon.downRawY);

        // Updates go out only when Y differs from downRawY. Moves while blocked are dropped, not
        // queued.
        if (icon.rawTouchY != icon.downRawY) {
            if (!icon.container.coverAnimator.isAnimating()) {
                icon.container.iconMoveController.animateMove(icon.container.appDragView, icon.container.pageFlipController.getCurrentPage(), false);
                icon.container.pageFlipController.updateEdgeHover(icon.container.appDragView);
            }
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        active = icon.isHiddenByUser;
        return active;
    }

    @Override
    public void onTouchCancel(MotionEvent event) {

    }
}
