/*
 * Loads apps off the UI thread for the hidden app screen and splits them. Hidden apps stay in apps
 * and go into a new HiddenAppBoxAdapter on the grid; the other apps are appended to
 * activity.appList. The loading layout is shown before the load and hidden after it.
 */
package com.alterel.settings;

import android.os.AsyncTask;
import android.view.View;

import com.alterel.cover.data.AppFileterModel;

import java.util.List;

class HiddenAppLoadTask extends AsyncTask<Void, Void, Void> {
	List<AppFileterModel> apps;
	final HiddenAppSettingActivity activity;
	HiddenAppLoadTask(HiddenAppSettingActivity activity) {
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
		activity.adapterHolder = new HiddenAppBoxAdapter(activity,activity,apps);
		activity.gridView.setAdapter(activity.adapterHolder);
		activity.gridView.setVisibility(View.VISIBLE);
		super.onPostExecute(result);
	}
    
	protected Void loadApps(Void... params) {
		apps = activity.loadApps();
    	// Apps that are not hidden move to the selectable app list
    	if (apps != null && apps.size() > 0) {
    		// Walking backwards stops remove(index) from shifting items not yet visited. It also
    		// appends in reverse order, so [A hidden, B, C] leaves apps as [A] while appList gains
    		// C and then B.
    		for (int index = apps.size() - 1;index >= 0;index --) {
    		   if (!apps.get(index).isHidden() ) {
    			   activity.appList.add(apps.get(index));
    			   apps.remove(index);
    		   }
    		}
    	}
	    return null;
	}
}
