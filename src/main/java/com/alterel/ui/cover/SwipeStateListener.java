/*
 * Proximity callback registered by HorizontalSwipeHandler.onTouchCancel; it copies near and far
 * readings into the container's proximityNear flag, which selects the fling thresholds.
 */
package com.alterel.ui.cover;

class SwipeStateListener implements ProximityCallback {

    final HorizontalSwipeHandler handler;

    SwipeStateListener(HorizontalSwipeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFar() {
        handler.appIcon.container.proximityNear = false;
    }

    @Override
    public void onNear() {
        handler.appIcon.container.proximityNear = true;
    }
}
