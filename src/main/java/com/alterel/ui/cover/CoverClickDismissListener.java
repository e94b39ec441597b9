package com.alterel.ui.cover;

import android.view.View;

/**
 * The settings touch area opens or closes the settings menu anchored to the settings button.
 */
class CoverClickDismissListener implements View.OnClickListener {
    final CoverViewContainer container;

    CoverClickDismissListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        container.resetDragState();
        if (container.settingMenu != null) {
            container.expandableManager.toggle(container.settingMenu);
        }
    }
}
