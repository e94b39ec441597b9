/*
 * Comparator for AppSortItem objects that hands each pair to the first item's compareByRank;
 * AppListAdapter uses it for every sortBy value except 1.
 */
package com.alterel.ui.cover.dragsort;

import java.util.Comparator;

class SortByNameComparator implements Comparator {

	final AppListAdapter adapter;

	SortByNameComparator(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	public int compare(Object left, Object right) {
		return compareByName((AppSortItem) left, (AppSortItem) right);
	}

	public int compareByName(final AppSortItem app1, final AppSortItem app2) {
		return app1.compareByRank(app2);
	}

}
