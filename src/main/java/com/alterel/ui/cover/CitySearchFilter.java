/*
 * Runs city searches for CitySearchAdapter. performFiltering queries CityLocator and marks the
 * activity as filtering. publishResults then hands a non-empty list to the adapter, or clears it
 * and shows a no-result prompt only when the input is long enough to filter.
 */
package com.alterel.ui.cover;

import android.widget.Filter;

import com.alterel.weather.data.CityLocator;

import java.util.ArrayList;

class CitySearchFilter extends Filter {
	final CitySearchAdapter adapter;

	CitySearchFilter(CitySearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence search) {
		FilterResults results = new FilterResults();
		// A null query leaves count at 0, which publishResults treats like a search that found
		// nothing.
		if (search != null) {
			ArrayList cities = CityLocator.searchCities(search.toString());
			results.values = cities;
			results.count = cities.size();
		}
		adapter.activity.filtering = true;

		return results;
	}

	@Override
	protected void publishResults(CharSequence search, FilterResults results) {
		if (results != null && results.count > 0) {
			adapter.results = (ArrayList)results.values;
			adapter.activity.hidePrompt();
			adapter.notifyDataSetChanged();
		} else {
			if (!adapter.activity.searchInput.enoughToFilter()) {
				adapter.activity.hidePrompt();
			}else{
				adapter.activity.showNoResult();
			}	
			adapter.results = null;
			adapter.notifyDataSetInvalidated();
		}
	}
}
