/*
 * Holds the icon, name and check views of one filter list row, together with the adapter that
 * created it.
 */
package com.alterel.settings;

import android.widget.TextView;

import com.alterel.ui.widget.GrayImageView;

public class FilterListViewHolder {
	GrayImageView icon;
	TextView name;
	GrayImageView check;
	final FilterListAdapter adapter;
	protected FilterListViewHolder(FilterListAdapter adapter) {
		this.adapter = adapter;
	}
}
