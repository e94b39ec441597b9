/*
 * Removes the shortcut for the given app id, then asks the cover container's event hub to collapse
 * the controller. It is posted to the drawer view by the list click handler.
 */
package com.alterel.ui.cover.appdrawer;

import com.alterel.launcher.DisplayUtils;

class RemoveAppRunnable implements Runnable {
    final AppListClickListener handler;
    final String appId;

    RemoveAppRunnable(AppListClickListener loader, String appId) {
        this.handler = loader;
        this.appId = appId;
    }

    @Override
    public void run() {
        DisplayUtils.removeShortcut(handler.loader.controller.context, appId);
        handler.loader.controller.coverContainer.getEventHub().collapse(handler.loader.controller);
    }
}
