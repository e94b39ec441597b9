/*
 * Loads the game list off the UI thread for the game box settings screen. onPreExecute shows the
 * loading layout. loadApps fetches the apps, strips the box entries and sorts the rest with the
 * activity as comparator. showResult then hides the loading layout and installs a new
 * GameBoxAdapter on the grid. The apps field carries the list from the background step to the UI
 * step.
 */
package com.alterel.settings;

import android.os.AsyncTask;
import android.view.View;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.cover.data.CoverAppModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class GameBoxLoadTask extends AsyncTask<Void, Void, Void> {
	List<AppFileterModel> apps;
	final GameBoxSettingActivity activity;
	GameBoxLoadTask(GameBoxSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	protected Void doInBackground(Void... params) {
		return loadApps(params);
	}
	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}
	@Override
	protected void onPreExecute() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	
    protected void showResult(Void result) {
    	activity.loadingLayout.setVisibility(View.GONE);
		activity.adapter = new GameBoxAdapter(activity,activity,apps);
		activity.gameGridView.setAdapter(activity.adapter);
		activity.gameGridView.setVisibility(View.VISIBLE);
		super.onPostExecute(result);
	}
    
	protected Void loadApps(Void... params) {
    	// The returned list must be mutable, because the box entries are removed from it.
    	apps = activity.loadGames();
    	// The game box and the site box themselves are not listed among the games
    	Iterator<AppFileterModel> inter = apps.iterator();
    	while(inter.hasNext()) {
    	   AppFileterModel appModel = inter.next();
    	   if (CoverAppModel.GAMEBOX_PACKAGE.equals(appModel.getPackageName())
    			   || CoverAppModel.SITE_NAVIGATION_PACKAGE.equals(appModel.getPackageName())) {
    		   // Removing through the iterator keeps the loop valid while the list shrinks.
    		   inter.remove();
    	   }
    	}
    	// The activity is passed as the Comparator, so it decides the order in which games appear
    	// in the grid.
    	Collections.sort(apps, activity);
	    return null;
	}
}
