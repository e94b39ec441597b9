/*
 * Runs after a tap on an icon with call messages and opens the toolbox at the icon's stored y for
 * slot index plus currentPage times 6; for example, index 2 on page 1 gives 8.
 */
package com.alterel.ui.cover;

class AppIconScrollBackTask implements Runnable {
    final AppIconGestureListener listener;

    AppIconScrollBackTask(AppIconGestureListener l) {
        listener = l;
    }

    @Override
    public void run() {
        CoverViewContainer container = listener.icon.container;
        int locationY = ((Float) listener.icon.locationPair.second).intValue();
        int position = listener.icon.index;
        container.showToolbox(locationY, position + listener.icon.container.currentPage * 6);
    }
}
