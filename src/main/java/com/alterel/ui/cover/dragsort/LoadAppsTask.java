/*
 * Loads the chooser's apps off the main thread. The loading view is shown first and loadApps runs
 * in the background. When it completes, the loading view is hidden and a new adapter over
 * getApps() is set on the list.
 */
package com.alterel.ui.cover.dragsort;

import android.os.AsyncTask;
import android.view.View;

/**
 * 加载应用列表的异步任务
 */
class LoadAppsTask extends AsyncTask<Void, Void, Void> {

	final ChooseAppsPanel chooser;

	LoadAppsTask(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	@Override
	protected void onPreExecute() {

		this.chooser.loadingView.bringToFront();
		this.chooser.loadingView.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		this.chooser.loadApps();
		return null;
	}

	protected void onPostExecute(Void result) {

		this.chooser.loadingView.setVisibility(View.GONE);

		// The adapter is also stored on the chooser, where the click and sort listeners read it.
		chooser.adapter = new AppListAdapter(this.chooser, this.chooser.context,
				this.chooser.getApps());

		this.chooser.appListView.setAdapter(this.chooser.adapter);

		super.onPostExecute(result);
	}
}
