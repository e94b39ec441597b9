package com.alterel.ui.cover;

/**
 * The cover's own listener of page sweeps. A sweep puts away the message track of the page being
 * left; when the reset pass ends the page switch is done and a pending message drag may start.
 */
class CoverAnimatorCallback implements AnimationCallback {
    final CoverViewContainer container;

    CoverAnimatorCallback(CoverViewContainer container) {
        this.container = container;
    }

    private void onSweepStart() {
        container.setTrackVisible(false, false, CoverViewContainer.INVALID_INDEX);
    }

    private void onSweepDone() {
        container.pageSwitch = PageSwitchType.NONE;
        container.logPage(container.getCurrentPage());
        container.checkDragPending();
    }

    @Override
    public void onUpStart() {
        onSweepStart();
    }

    @Override
    public void onUpEnd() {
    }

    @Override
    public void onUpResetStart() {
    }

    @Override
    public void onUpResetEnd() {
        onSweepDone();
    }

    @Override
    public void onDownStart() {
        onSweepStart();
    }

    @Override
    public void onDownEnd() {
    }

    @Override
    public void onDownResetStart() {
    }

    @Override
    public void onDownResetEnd() {
        onSweepDone();
    }
}
