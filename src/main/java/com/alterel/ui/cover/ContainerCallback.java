/*
 * CoverDialogListener that resets the container's drag state when the cover is shown; hidden and
 * refresh events are ignored.
 */
package com.alterel.ui.cover;

class ContainerCallback implements CoverDialogListener {
    final CoverViewContainer container;

    ContainerCallback(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onCoverShown() {
        container.resetDragState();
    }

    @Override
    public void onCoverHidden() {
    }

    @Override
    public void onCoverRefresh() {
    }
}
