/*
 * Click callback that collapses the container's setting hint through its expandable manager and
 * then resets the container's drag state.
 */
package com.alterel.ui.cover;

import android.view.View;

class ContainerActionCallback implements ClickCallback {
    final CoverViewContainer container;

    ContainerActionCallback(CoverViewContainer coverviewcontainer) {
        container = coverviewcontainer;
    }

    @Override
    public void onClick(View view) {
        container.expandableManager.collapse(container.settingHint);
        container.resetDragState();
    }
}
