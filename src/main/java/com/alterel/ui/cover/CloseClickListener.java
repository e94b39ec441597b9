/*
 * Click handler that resets the container's drag state and then its cover mode, in that order.
 */
package com.alterel.ui.cover;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CoverViewContainer container;

    CloseClickListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.resetDragState();
        container.resetCoverMode();
    }
}
