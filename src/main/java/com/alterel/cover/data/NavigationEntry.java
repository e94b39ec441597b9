/*
 * Read-only view of a navigation entry: its URL, icon bitmap, title and whether it is selected.
 */
package com.alterel.cover.data;

import android.graphics.Bitmap;

public interface NavigationEntry {

	public abstract String getUrl();

	public abstract Bitmap getIcon();

	public abstract String getTitle();

	public abstract boolean isSelected();

}
