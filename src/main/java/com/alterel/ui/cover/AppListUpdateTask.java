/*
 * Runs one app-list update for the cover. When forceRefresh is set, it loads a fresh list over
 * container.ipcBinder. For BROADCAST triggers it refreshes the notification cache and compares the
 * new list with container.appModels to choose a page switch. It then stores the list and preloads
 * icons. Last, it clamps currentPage or posts a scroll to position. It shares appModels,
 * pageSwitch, currentPage, busyFlag and notificationCache with CoverViewContainer, and hands view
 * work to mainHandler through ResetPositionTask, UpdateIconTask and ScrollStateTask, which read
 * container and position back through this task.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.alterel.cover.data.AppTypeNotify;
import com.alterel.cover.data.CoverAppLoader;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverMatchType;
import com.alterel.func.cache.ImageLoader;

import java.util.List;

/**
 * Reloads the app list when forceRefresh is set, then moves to position. View changes are posted
 * to container.mainHandler instead of being made here.
 */
class AppListUpdateTask implements Runnable {
    final CoverViewContainer container;
    final boolean forceRefresh;
    /**
     * updateReason picks the branch: BROADCAST refreshes notifications and diffs the list, FIRST
     * with wasOnFirstPage set skips an unchanged list, and any other trigger just replaces the
     * list.
     */
    final UpdateTrigger updateReason;
    /**
     * The page to show afterwards; run clamps it against getPageCount and ScrollStateTask passes
     * it to bindPage or the slide animations.
     */
    final int position;
    
    AppListUpdateTask(CoverViewContainer container, boolean forceRefresh, UpdateTrigger updateReason,
            int position) {
        this.container = container;
        this.forceRefresh = forceRefresh;
        this.updateReason = updateReason;
        this.position = position;
    }
    
    @Override
    public void run() {
        // Without forceRefresh nothing is reloaded; only the page clamp and scroll at the end of
        // run happen.
        if (forceRefresh) {
            // getApps may return null. The page releases below are still posted before that check.
            List<CoverAppModel> models = CoverAppLoader.getApps(container.ipcBinder);
            // Any trigger other than BROADCAST releases the game box and toolbox pages, even when
            // the load returned null. The pages are views: they are released on the main thread.
            if (updateReason != UpdateTrigger.BROADCAST) {
                container.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container.gameBoxPage != null) {
                            container.gameBoxPage.release();
                        }
                        if (container.toolboxPage != null) {
                            container.toolboxPage.release();
                        }
                    }
                });
            }
            if (models == null) {
                return;
            }
            if (updateReason == UpdateTrigger.BROADCAST) {
                // If appIcons is null, the whole BROADCAST branch is skipped and models still
                // replaces appModels below.
                if (container.appIcons != null) {
                    for (CoverAppModel model : models) {
                        // A model with a notify adds one record to the cache; a model without one
                        // has its package cleared from the cache.
                        if (model.getNotify() != null) {
                            String pn = model.getPackageName();
                            AppTypeNotify tn = model.getNotify();
                            CoverNotification cn = new CoverNotification();
                            // The panel's label: the app's name. The cache stays keyed by pn.
                            cn.pkg = model.getUrl();
                            cn.title = tn.getTitle();
                            cn.text = tn.getContent();
                            cn.time = tn.getTime();
                            // The newest record carries the package's count; a repeat of the
                            // same notification is dropped by addNotification.
                            cn.count = container.notificationCache.getCount(pn) + 1;
                            container.notificationCache.addNotification(pn, cn);
                        } else {
                            container.notificationCache.clearPackage(model.getPackageName());
                        }
                    }
                    // compareAppLists is given the old container.appModels first and the new list
                    // second; its result decides between rebinding in place, updating icons, or
                    // setting a page switch.
                    CoverMatchType matchType =
                            container.compareAppLists(container.appModels, models);
                    container.logMessage("diffReason = " + matchType);
                    if (matchType == CoverMatchType.SAME) {
                        // Just update values without changing page
                        container.mainHandler.post(new ResetPositionTask(this));
                        // Returning here keeps the old list in appModels and posts no
                        // ScrollStateTask.
                        return;
                    } else if ((matchType == CoverMatchType.MSG_CONTENT || container.dragTrackView
                            .getVisibility() == View.VISIBLE) && container.currentPage == 0) {
                        for (int i = 0; i < 6 && i < container.appIcons.size(); i++) {
                            CoverViewContainer.AppIcon icon =
                                    (CoverViewContainer.AppIcon) container.appIcons.get(i);
                            for (CoverAppModel model : models) {
                                if (icon.packageName.equalsIgnoreCase(model.getPackageName())) {
                                    container.mainHandler
                                            .post(new UpdateIconTask(this, icon, model));
                                }
                            }
                        }
                        // When busyFlag is clear, run stops after the icon updates, so appModels
                        // keeps the old list and no scroll is posted; while busy it falls through
                        // and stores the new list.
                        if (!container.busyFlag.get()) {
                            return;
                        }
                    }
                    boolean pinnedFound = false;
                    // Only a PKG_NAME difference searches the first six new models for
                    // pendingPackageName with TYPE_CRITICAL; a match sets pageSwitch to UP, and
                    // every other non-SAME result sets NONE.
                    if (matchType == CoverMatchType.PKG_NAME) {
                        for (int i = 0; i < 6 && i < models.size(); i++) {
                            CoverAppModel model = models.get(i);
                            if (model.getPackageName().equalsIgnoreCase(container.pendingPackageName)
                                    && model.getType() == CoverAppModel.TYPE_CRITICAL) {
                                pinnedFound = true;
                                break;
                            }
                        }
                    }
                    container.pageSwitch = pinnedFound ? PageSwitchType.UP : PageSwitchType.NONE;
                }
            } else if (updateReason == UpdateTrigger.FIRST && container.wasOnFirstPage) {
                if (container.compareAppLists(container.appModels, models) == CoverMatchType.SAME) {
                    return;
                }
                container.pageSwitch = PageSwitchType.NONE;
            }
            // From here the new list replaces the old one, and the icon preload and hasExtraApp
            // scan hold that list's lock.
            container.appModels = models;
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Preload icons of the first 18 apps, except the game box and site navigation entries.
            synchronized (container.appModels) {
                container.hasExtraApp = false;
                for (int i = 0; i < container.appModels.size(); i++) {
                    CoverAppModel model = (CoverAppModel) container.appModels.get(i);
                    // Null entries are skipped; they neither load an icon nor count for
                    // hasExtraApp.
                    if (model != null) {
                        if (i < 6 * 3 && !CoverAppModel.GAMEBOX_PACKAGE.equals(model.getPackageName())
                                && !CoverAppModel.SITE_NAVIGATION_PACKAGE.equals(model.getPackageName())) {
                            imageLoader.loadAppIconByPackage(model.getPackageName());
                        }
                        // hasExtraApp was reset to false above, so it ends true only if a non-null
                        // model in the list is pinned.
                        if (!container.hasExtraApp && model.isPinned()) {
                            container.hasExtraApp = true;
                        }
                    }
                }
            }
        }
        // With no pages, currentPage becomes 0 and the scroll is still posted. A position past the
        // last page sets currentPage to the last page and returns without posting; for example, 3
        // pages and position 5 give currentPage 2.
        if (container.getPageCount() == 0) {
            container.currentPage = 0;
        } else if (position >= container.getPageCount()) {
            container.currentPage = container.getPageCount() - 1;
            return;
        }
        // A zero delay still queues ScrollStateTask behind the tasks already posted above, such as
        // the page releases and icon updates.
        container.mainHandler.postDelayed(new ScrollStateTask(this), 0);
    }
}
