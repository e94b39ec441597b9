package com.alterel.ui.cover;

/**
 * Loads whatever pendingModel holds when this runs, not when it was posted.
 */
class IconRefreshTask implements Runnable {

    final CoverViewContainer.AppIcon icon;

    IconRefreshTask(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.container.iconLoader.load(icon.container.pendingModel);
    }
}
