package com.alterel.ui.cover;

/**
 * One-shot callback for the app panel's state change.
 */
class PanelCallback implements StateCallback {
    final CoverViewContainer container;

    PanelCallback(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onStateChanged(boolean reset, boolean shown) {
        if (container.appPanel != null) {
            container.refreshAppPanel(false, true);
        }
        if (shown) {
            // Shown returns to NORMAL mode; hidden brings up the app mode menu.
            container.coverMode = CoverMode.NORMAL;
        } else {
            container.showAppModeMenu();
        }

        container.refreshToolbar(true, false);

        // Clearing stateCallback stops this from running again. isAnimating is released last.
        container.stateCallback = null;
        container.busyFlag.set(false);
    }

}
