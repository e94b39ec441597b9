/*
 * Lists the activity's selectable apps, read straight from activity.appList, and marks each one
 * found in activity.hiddenList as selected. Selected rows show the check view on one background
 * colour; other rows hide it and use another colour. The rows are refreshed through
 * notifyDataSetChanged after the toggle listener changes hiddenList.
 */
package com.alterel.settings;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.locker.R;

class HiddenAppListAdapter extends BaseAdapter {
	final HiddenAppSettingActivity activity;
	HiddenAppListAdapter(HiddenAppSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An inflated view is reused as it is, and its child views are looked up again on every
		// bind.
		if (convertView == null) {
			convertView = View.inflate(activity,  R.layout.adapter_hidden_apps, null);
		}
		AppFileterModel model = (AppFileterModel) getItem(position);
	    View listItemLayout = convertView.findViewById(R.id.listitem_layout);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.imageview_icon);
		TextView titleView = (TextView) convertView.findViewById(R.id.textview_title);
		ImageView checkView = (ImageView)convertView.findViewById(R.id.checked);
		LabelNameCache labelNameCache = LabelNameCache.getInstance();
		titleView.setText(labelNameCache.getLabelAuto(model.getPackageName(),null));

      	Drawable iconDrawable = null;
    	try {
    		iconDrawable = activity.packageManager.getApplicationIcon(model.getPackageName());
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	// A missing icon clears the background, so a reused row does not keep another app's icon.
    	if (iconDrawable != null) {
    		iconView.setBackgroundDrawable(iconDrawable);
    	} else {
    		iconView.setBackgroundDrawable(null);
    	}
    	boolean selected = false;
    	// List.contains compares with the model's equals, so whether a row counts as selected
    	// depends on how AppFileterModel defines equality.
    	if (activity.hiddenList.contains(model)) selected = true;
        checkView.setVisibility(selected?View.VISIBLE:View.GONE);
        if (selected == false) {
        	
        	listItemLayout.setBackgroundColor(0xFFF2F2F2);
        } else {
        	listItemLayout.setBackgroundColor(0xFFE5E5E5);
        }
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// The position indexes activity.appList directly, so the adapter follows that list's
		// current contents and order.
		return activity.appList.get(position);
	}

	@Override
	public int getCount() {
		return activity.appList.size();
	}

}
