/*
 * Comparator for AppSortItem objects that hands each pair to the first item's compareByName;
 * AppListAdapter uses it when sortBy receives 1.
 */
package com.alterel.ui.cover.dragsort;

import java.util.Comparator;

class SortByFreqComparator implements Comparator {

	SortByFreqComparator(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	final AppListAdapter adapter;

	public int compare(Object left, Object right) {
		return compareByFreq((AppSortItem) left, (AppSortItem) right);
	}

	public int compareByFreq(final AppSortItem app1, final AppSortItem app2) {
		return app1.compareByName(app2);
	}

}
