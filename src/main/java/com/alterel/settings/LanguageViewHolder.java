/*
 * Caches the name and check-mark views of one language row, together with the adapter that owns
 * the row.
 */
package com.alterel.settings;

import android.widget.ImageView;
import android.widget.TextView;

public final class LanguageViewHolder {
	public TextView						nameView;
	public ImageView					checkView;
	
	final LanguageSettingAdapter		adapter;
	
	public LanguageViewHolder(LanguageSettingAdapter adapter) {
		this.adapter = adapter;
	}
}
