/*
 * Applies a panel state change: it hides the badge, returns to NORMAL mode when shown or brings
 * back the app mode menu otherwise, and refreshes every icon.
 */
package com.alterel.ui.cover;

class PanelCallback implements StateCallback {
    final CoverViewContainer container;

    PanelCallback(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onStateChanged(boolean reset, boolean shown) {
        if (container.appDragView != null) {
            // The badge is touched only when appDragView exists.
            container.setBadgeVisible(false, true);
        }
        if (shown) {
            container.coverMode = CoverMode.NORMAL;
        } else {
            container.showAppModeMenu();
        }

        container.refreshAllIcons();

        // Clearing stateCallback stops this from running again. busyFlag is released last.
        container.stateCallback = null;
        container.busyFlag.set(false);
    }

}
