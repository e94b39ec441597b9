package com.alterel.ui.cover;

import com.alterel.ui.cover.dragsort.AppSelectionCallback;
import com.alterel.ui.cover.dragsort.AppSortItem;

/**
 * Edit mode: the app picked in the choose-apps panel takes the slot of the selected icon. When the
 * panel starts to hide, the icons leave edit mode.
 */
class DragSortCallback implements AppSelectionCallback {
    final CoverViewContainer container;

    DragSortCallback(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onAppSelected(AppSortItem app) {
        int index = container.selectedIconIndex;
        if (app == null || app.getAppModel() == null || container.appIcons == null
                || index < 0 || index >= container.appIcons.size()
                || container.appIcons.get(index).getAppModel() == null) {
            return;
        }
        container.appIconExchanger.exchangeAppIcon(index, app.getAppModel());
    }

    @Override
    public void onStart() {
        container.resetCoverMode();
    }
}
