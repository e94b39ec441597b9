/*
 * Item click listener for the hidden app grid that reads the tapped entry from the activity's
 * adapter and looks up the cell's check image, leaving both unchanged.
 */
package com.alterel.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alterel.locker.R;

class HiddenAppOpenListener implements AdapterView.OnItemClickListener{

	final HiddenAppSettingActivity activity;
	
	HiddenAppOpenListener(HiddenAppSettingActivity activity) {
		this.activity = activity;
	}
	@Override 
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long sid) {
		AppFilterItem item = activity.adapterHolder.getEntry(position);
		ImageView check = (ImageView) view.findViewById(R.id.app_check);
	}

}
