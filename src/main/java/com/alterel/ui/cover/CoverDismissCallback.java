package com.alterel.ui.cover;

/**
 * Guards taps on the weather layout: while the hide dialog is open or the icons are in a mode
 * other than NORMAL, the tap is taken here and only ends that state.
 */
class CoverDismissCallback implements TouchGuard {
    final CoverViewContainer container;

    CoverDismissCallback(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean accepts(Object object) {
        if (container.isDialogShowing() || !container.isNormalMode()) {
            container.resetCoverMode();
            return true;
        }
        return false;
    }

    @Override
    public void onReset() {
        container.resetDragState();
        container.setTrackVisible(false, false, CoverViewContainer.INVALID_INDEX);
    }
}
