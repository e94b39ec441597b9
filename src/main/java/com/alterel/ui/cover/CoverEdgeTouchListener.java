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
        return icon.onTouch(icon.itemView, event);
    }
}
