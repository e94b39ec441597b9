package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.View;

/**
 * The message track lies over the row of the icon it belongs to; touches on it are handed to that
 * icon, so a swipe started on the track moves the icon as if it began on the icon itself.
 */
class CoverEdgeTouchListener implements View.OnTouchListener {
    final CoverViewContainer container;

    CoverEdgeTouchListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int index = container.dragIndex;
        if (container.appIcons == null || index < 0 || index >= container.appIcons.size()) {
            return false;
        }
        CoverViewContainer.AppIcon icon = container.appIcons.get(index);
        // The track moves with the finger: the icon gets the event where it lies in the icon's own
        // view, which stays, so the velocity that the swipe records is the finger's.
        int[] iconAt = new int[2];
        icon.itemView.getLocationOnScreen(iconAt);
        MotionEvent iconEvent = MotionEvent.obtain(event);
        iconEvent.setLocation(event.getRawX() - iconAt[0], event.getRawY() - iconAt[1]);
        boolean handled = icon.onTouch(icon.itemView, iconEvent);
        iconEvent.recycle();
        return handled;
    }
}
