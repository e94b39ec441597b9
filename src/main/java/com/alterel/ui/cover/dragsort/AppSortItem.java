/*
 * Holds one app entry for a drag-sort chooser: its model, package name, checked flag, page number
 * and the panel that owns it, plus two comparisons. When both items are on page 0, compareByName
 * orders them by a sort key made from the package name, and compareByRank orders them by usage
 * count. When either item is on another page, the higher page number comes first.
 */
package com.alterel.ui.cover.dragsort;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.launcher.DisplayUtils;

public class AppSortItem {

    CoverAppModel appModel;
    String packageName;
    boolean checked;
    int page;
    final ChooseAppsPanel host;
    boolean dirty;
    boolean locked;

    public AppSortItem(ChooseAppsPanel host, CoverAppModel appModel, String packageName) {
        this.host = host;
        this.appModel = appModel;
        this.packageName = packageName;
    }

    public AppSortItem(ChooseAppsPanel host) {
        this.host = host;
    }

    public CoverAppModel getAppModel() {
        return appModel;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getPage() {
        return page;
    }

    /**
     * Both on page 0: the host's nameComparator compares DisplayUtils.toSortKey of each trimmed
     * package name, so packageName must be set, which the one-argument constructor does not do.
     * Otherwise page 3 against page 1 gives -1 and page 1 against page 3 gives 1. Two equal
     * nonzero pages give 0.
     */
    public int compareByName(AppSortItem user) {
        int secondPage = user.getPage();
        int firstPage = page;
        if(firstPage == 0 && secondPage == 0) {

            String appNameA = DisplayUtils.toSortKey(this.packageName.trim());
            String appNameB = DisplayUtils.toSortKey(user.packageName.trim());
            return host.nameComparator.compare(appNameA, appNameB);
        } else {

            if (firstPage > secondPage) {
                return -1;
            } else if (firstPage < secondPage) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Same page rule as compareByName, but page-0 pairs order by usage count, highest first: a
     * count of 10 sorts before 4. Equal counts give 0, and appModel must be set on both items.
     */
    public int compareByRank(AppSortItem user) {
        int secondPage = user.getPage();
        int firstPage = page;

        if(firstPage == 0 && secondPage == 0) {
            if (appModel.getUsageCount() > user.appModel.getUsageCount()) {
                return -1;
            } else if (appModel.getUsageCount() < user.appModel.getUsageCount()) {
                return 1;
            }
        } else {
            if (firstPage > secondPage) {
                return -1;
            } else if(firstPage < secondPage) {
                return 1;
            }
        }
        return 0;
    }
}
