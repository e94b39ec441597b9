/*
 * Runs just before the icon's next draw, when its window location is known. It copies the icon's
 * layout params to the container and places appDragView over the icon by subtracting the drag view
 * parent's window position from the icon's. It then shows the icon's drawable on the drag icon and
 * schedules DragStartDelayTask.
 */
package com.alterel.ui.cover;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

class DragStartPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CoverViewContainer.AppIcon icon;

    DragStartPreDrawListener(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
    }

    @Override
    public boolean onPreDraw() {
        icon.container.applyIconLayoutParams(icon.itemView.getLayoutParams());

        int[] srcLocation = new int[2];
        int[] destLoaction = new int[2];

        icon.itemView.getLocationInWindow(srcLocation);
        ((View) icon.container.appDragView.getParent()).getLocationInWindow(destLoaction);
        icon.container.appDragView.setX(srcLocation[0] - destLoaction[0]);
        icon.container.appDragView.setY(srcLocation[1] - destLoaction[1]);
        icon.container.dragIcon.setImageDrawable(icon.iconView.getDrawable());
        // The Handler binds to the current thread's looper; pre-draw callbacks run on the UI
        // thread, so the delayed task does too.
        Handler handler = new Handler();
        handler.postDelayed(new DragStartDelayTask(this), 500);
        // Removing the listener stops later frames from repositioning the view and scheduling more
        // tasks.
        icon.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
