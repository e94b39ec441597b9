/*
 * Holds the icon, title and check views of one list row, along with the adapter that created the
 * row.
 */
package com.alterel.settings;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppFilterViewHolder {
	
	ImageView iconView;
	TextView titleView;
	ImageView checkView;
	
	final HiddenAppBoxAdapter adapter;
	
	protected AppFilterViewHolder(HiddenAppBoxAdapter adapter) {
		this.adapter = adapter;
	}
}
