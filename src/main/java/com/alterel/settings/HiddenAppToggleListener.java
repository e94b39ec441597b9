/*
 * Toggles the tapped app's membership in activity.hiddenList, adding it when absent and removing
 * it when present. It then asks the list adapter to redraw, so the row's check view and background
 * follow the new state.
 */
package com.alterel.settings;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.cover.data.AppFileterModel;

class HiddenAppToggleListener implements AdapterView.OnItemClickListener {
	final HiddenAppSettingActivity activity;
	
	HiddenAppToggleListener(HiddenAppSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View convertView, int position,long sid) {
		final AppFileterModel model = (AppFileterModel) activity.listAdapter.getItem(position);
        if (activity.hiddenList.contains(model)) {
        	activity.hiddenList.remove(model);
        } else {
        	activity.hiddenList.add(model);
        }
		activity.listAdapter.notifyDataSetChanged();
	}
  
}
