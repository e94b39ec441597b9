/*
 * Feeds the hidden app box grid from a list of AppFilterItem entries: one per hidden app model,
 * followed by a single trailing entry that draws the add-app button. On an entry, the checked flag
 * marks that button rather than a selection, and the button entry has no model. getView tags the
 * icon and cancel views with their position and sends their clicks to one shared
 * HiddenAppClickListener.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.locker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HiddenAppBoxAdapter extends BaseAdapter {
    /**
     * The constructor leaves the add-button entry last, and addItem inserts in front of it so it
     * stays there.
     */
    List<AppFilterItem> items = new ArrayList();
    private LayoutInflater inflater;
    /**
     * One listener instance serves every cell and tells the cells apart by the position tag set in
     * getView.
     */
    private View.OnClickListener clickListener = new HiddenAppClickListener(this);
    
    final HiddenAppSettingActivity activity;
    @Override
	public Object getItem(int position) {
    	return getEntry(position);
    }
    public HiddenAppBoxAdapter(HiddenAppSettingActivity activity, Context context, List  list){
        super();
    	this.activity = activity;
        inflater = LayoutInflater.from(context);

        // A null list still yields a grid that holds only the add button.
        if (list != null) {
        	Iterator<AppFileterModel> inter = list.iterator();
        	while(inter.hasNext()) {
        	   AppFileterModel model = inter.next();
        	   AppFilterItem item = new AppFilterItem();
        	   item.checked = false;
        	   item.model = model;
        	   items.add(item);
        	}
        }
        // The last entry is the "add app" button
{
        	AppFilterItem item = new AppFilterItem();
        	item.checked = true;
        	items.add(item);
}
    }
    
    void addItem(AppFileterModel model) {
    	AppFilterItem item = new AppFilterItem();
    	item.checked = false;
    	item.model = model;
    	// Inserting at size minus one keeps the button last; for example, with [A, B, add], adding
    	// C gives [A, B, C, add].
    	items.add(items.size() - 1,item);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public AppFilterItem getEntry(int position) {
    	// Positions at or past the end return null.
    	if (items != null && items.size() > position) {
            return items.get(position);
    	}
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppFilterViewHolder viewHolder = null;
        // A cell is inflated when nothing is recycled or the recycled view has no holder tag.
        if(convertView == null || convertView.getTag() == null){
        	convertView = inflater.inflate(R.layout.cover_setting_hidden_app_box_item,null,false);
            viewHolder = new AppFilterViewHolder(this);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.checkView = (ImageView)convertView.findViewById(R.id.app_cancel);
        }else {
            viewHolder = (AppFilterViewHolder) convertView.getTag();
        }
        AppFilterItem item = getEntry(position);
        if(item!=null){
            // Storing the position on both clickable views lets the one shared listener tell which
            // entry was tapped.
            viewHolder.iconView.setTag(Integer.valueOf(position));
            viewHolder.checkView.setTag(Integer.valueOf(position));
        	viewHolder.iconView.setOnClickListener(clickListener);
        	viewHolder.checkView.setOnClickListener(clickListener);
        	// The add-button entry shows the add selector icon and its caption with the cancel
        	// view hidden. App entries show the cancel view, the label and the icon.
        	if (item.checked) {
        		viewHolder.iconView.setImageResource(R.drawable.hiddenapps_add_app_selector);
        		viewHolder.titleView.setText(R.string.setting_hidden_app_box_add_btn_desc);
        		viewHolder.checkView.setVisibility(View.GONE);
        	} else {
        		viewHolder.checkView.setVisibility(View.VISIBLE);
	            String packageName = item.model.getPackageName();
	            // An empty package name leaves the title and icon unset. A failed icon lookup
	            // prints the trace and keeps the previous image.
	            if(!TextUtils.isEmpty(packageName)){
	                viewHolder.titleView.setText(LabelNameCache.getInstance().getLabelAuto(packageName, null));
	
	                Drawable iconDrawable = null;
	                try {
	                    iconDrawable = activity.packageManager.getApplicationIcon(packageName);
	                } catch (PackageManager.NameNotFoundException e) {
	                    e.printStackTrace();
	                }
	                if (iconDrawable != null) {
	                	viewHolder.iconView.setImageDrawable(iconDrawable);
	                }
	            }
        	}
        }
        return convertView;
    }

}
