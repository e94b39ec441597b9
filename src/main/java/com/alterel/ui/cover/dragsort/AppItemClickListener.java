/*
 * Handles a tap on a row of the chooser's app list: if the chooser has a callback, it gets the
 * tapped row's app from the adapter, and the chooser is dismissed either way.
 */
package com.alterel.ui.cover.dragsort;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择应用列表中应用的点击监听器
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseAppsPanel chooser;

	AppItemClickListener(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		if (this.chooser.callback != null) {
			this.chooser.callback.onAppSelected(this.chooser.adapter
					.getApp(pos));
		}
		this.chooser.dismiss();
	}
}
