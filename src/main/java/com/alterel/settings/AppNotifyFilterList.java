/*
 * Keeps a list of notification filter models plus an index from package name to list position, so
 * the filter for a package can be replaced in place. setFilters works on the caller's own list: it
 * drops one game box entry and then rebuilds the index that findIndex and replaceFilter read.
 */
package com.alterel.settings;

import android.util.ArrayMap;

import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.cover.data.CoverAppModel;

import java.util.Iterator;
import java.util.List;

public class AppNotifyFilterList {
	private List filters;
	private ArrayMap indexMap = new ArrayMap();

	public AppNotifyFilterList() {
     
	}
	public AppNotifyFilterList(List filters) {
		setFilters(filters);
	}

	public void setFilters(List filters) {
		this.filters = filters;
		Iterator iter = this.filters.iterator();
		while (iter.hasNext()) {
			AppNotifyFilterModel filter = (AppNotifyFilterModel) iter.next();
			// Only the first game box entry is removed. The loop breaks right after List.remove
			// because going on with the same iterator after that removal would fail.
			if (CoverAppModel.GAMEBOX_PACKAGE.equals(filter.getPackageName())) {
				this.filters.remove(filter);
				break;
			}
		}
		rebuildIndex();
	}
	private void rebuildIndex() {
		indexMap.clear();
		for (int index = 0;index<filters.size();index++) {
			AppNotifyFilterModel filter = (AppNotifyFilterModel) filters.get(index);
			// If two filters share a package name, the later position overwrites the earlier one.
			indexMap.put(filter.getPackageName(), index);
		}
	}
	private Integer findIndex(String packageName) {
		Integer index = (Integer) indexMap.get(packageName);
		// A stored index at or past the current list end is treated as not found.
		if (index == null || index >= filters.size()) {
			return null;
		}
		return index;
	}

	public boolean replaceFilter(AppNotifyFilterModel filter) {
		if (filter == null) return false;
		Integer index = findIndex(filter.getPackageName());
		if  (index != null) {
			this.filters.set(index, filter);
			return true;
		}
		return false;
	}
	public List getFilters() {
		return this.filters;
	}

}
