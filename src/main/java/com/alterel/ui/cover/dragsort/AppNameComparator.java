/*
 * Orders AppSortItem objects by handing each pair to the first item's compareByRank; both
 * arguments are cast, so any other element type throws ClassCastException.
 */
package com.alterel.ui.cover.dragsort;

import java.util.Comparator;

class AppNameComparator implements Comparator {

	AppNameComparator(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	final ChooseAppsPanel chooser;

	public int compare(Object left, Object right) {
		return compareByName((AppSortItem) left, (AppSortItem) right);
	}

	public int compareByName(final AppSortItem app1, final AppSortItem app2) {
		return app1.compareByRank(app2);
	}

}
