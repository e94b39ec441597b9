package com.alterel.ui.cover;

import android.view.View;

/**
 * The app drawer bar: a tap opens the drawer.
 */
class CoverBarClickListener implements View.OnClickListener {
    final CoverViewContainer container;

    CoverBarClickListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        if (container.appDrawerController != null && !container.isBusy()) {
            container.resetDragState();
            container.appDrawerController.open();
        }
    }
}
