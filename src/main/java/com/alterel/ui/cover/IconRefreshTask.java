package com.alterel.ui.cover;

/**
 * Loads the icon of whatever currentAppModel holds when this runs, not when it was posted.
 */
class IconRefreshTask implements Runnable {

    final CoverViewContainer.AppIcon icon;

    IconRefreshTask(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.container.floatingIcon.setImageBitmap(
                icon.container.loadIconBitmap(icon.container.currentAppModel, icon.container.getContext()));
    }
}
