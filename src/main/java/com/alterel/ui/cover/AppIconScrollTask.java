/*
 * Runs after a tap on an icon with unread messages and opens the game box at the icon's stored y
 * for slot index plus currentPage times 6; for example, index 5 on page 2 gives 17.
 */
package com.alterel.ui.cover;

class AppIconScrollTask implements Runnable {
    final AppIconGestureListener listener;

    AppIconScrollTask(AppIconGestureListener l) {
        listener = l;
    }

    @Override
    public void run() {
        CoverViewContainer container = listener.icon.container;
        int locationY = ((Float) listener.icon.locationPair.second).intValue();
        int position = listener.icon.index;
        container.showGameBox(locationY, position + listener.icon.container.currentPage * 6);
    }
}
