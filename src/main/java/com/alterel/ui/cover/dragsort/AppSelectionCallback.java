/*
 * Receives the app the user picks, and a start notification.
 */
package com.alterel.ui.cover.dragsort;

/**
 * 选择应用回调接口类
 */
public interface AppSelectionCallback {
	public void onAppSelected(AppSortItem app);

	public void onStart();

}
