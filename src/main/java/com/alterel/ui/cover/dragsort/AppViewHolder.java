/*
 * Holds one list row's icon, title and description views, so a recycled row needs no further
 * findViewById lookups.
 */
package com.alterel.ui.cover.dragsort;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表视图保持器
 */
public class AppViewHolder {

	final AppListAdapter adapter;

	protected AppViewHolder(AppListAdapter appAdapter) {
		this.adapter = appAdapter;
	}

	ImageView icon;

	TextView title;

	TextView desc;
}
