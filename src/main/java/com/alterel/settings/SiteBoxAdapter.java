/*
 * Adapts a list of site navigation models to the site box grid, showing each site's URL, icon
 * bitmap and enabled mark. While the activity's siteNavEnabled flag is off, every icon and check
 * is drawn through the gray filter, so the grid looks disabled without any site's own enabled flag
 * changing.
 */
package com.alterel.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.locker.R;
import com.alterel.ui.widget.GrayImageView;

import java.util.List;

class SiteBoxAdapter extends BaseAdapter {
    private List models;
    final SiteBoxSettingActivity activity;
    @Override
	public Object getItem(int position) {
        return getModel(position);
    }

    public SiteBoxAdapter(SiteBoxSettingActivity activity,List models) {
    	super();
    	this.activity = activity;
        this.models = models;
    }

    @Override
	public int getCount() {
        return this.models != null ? this.models.size() : 0;
    }

    public SiteNavigationModel getModel(int position) {
        if (this.models != null) {
            return (SiteNavigationModel) this.models.get(position);
        }
        return null;
    }

    @Override
	public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        SiteBoxViewHolder holder;
        // A cell is inflated when nothing is recycled or the recycled view has no holder tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(this.activity, R.layout.cover_setting_site_box_item, null);
            holder = new SiteBoxViewHolder(this);
            holder.icon = (GrayImageView) convertView.findViewById(R.id.app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.check = (GrayImageView) convertView.findViewById(R.id.app_check);
        } else {
            holder = (SiteBoxViewHolder) convertView.getTag();
        }
        SiteNavigationModel site = getModel(position);
        if (site != null) {
            holder.name.setText(site.getUrl());
            // The gray filter follows the activity flag at bind time, so a cell changes its look
            // only when the grid binds it again.
            if (this.activity.siteNavEnabled) {
                holder.icon.setFilterGray(false);
                holder.check.setFilterGray(false);
            } else {
                holder.icon.setFilterGray(true);
                holder.check.setFilterGray(true);
            }
            holder.icon.setImageBitmap(site.getIcon());
            // The check mark reflects the site's own enabled flag, separately from the gray
            // filter.
            holder.check.setImageResource(site.isEnabled() ? R.drawable.game_checked : R.drawable.game_unchecked);
        }
        return convertView;
    }
}
