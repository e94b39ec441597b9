/*
 * List adapter for city search whose rows come from the results list that CitySearchFilter fills
 * in, each shown as the city's full name. A position past the end of results, or any position
 * while results is null, yields null instead of throwing.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.alterel.locker.R;
import com.alterel.weather.data.LocationInfo;

import java.util.ArrayList;

class CitySearchAdapter extends ArrayAdapter implements Filterable{
	final CitySelectActivity activity;
	/**
	 * Holds LocationInfo objects. It stays null until a search finds something and goes back to
	 * null when one finds nothing.
	 */
	ArrayList results;

	public CitySearchAdapter(CitySelectActivity activity, Context context) {
		super(context, R.layout.list_item, R.id.item_name);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int pos) {
		return getItemName(pos);
	}

	public String getItemName(int pos) {
		String name = null;
		if (results != null && pos < results.size()) {
			LocationInfo city = (LocationInfo)results.get(pos);
			name = city.getFullName();
		}
		return name;
	}

	public LocationInfo getCityAt(int pos) {
		LocationInfo info = null;
		if (results != null && pos < results.size()) {
			info = (LocationInfo)results.get(pos);
		}
		return info;
	}

	@Override
	public Filter getFilter() {
		return new CitySearchFilter(this);
	}
}
