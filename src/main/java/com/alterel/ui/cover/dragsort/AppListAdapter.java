/*
 * Backs the chooser's app list with AppSortItem rows and fills each recycled row view with an icon
 * and a title. The list passed in is stored as the same reference, so sortBy reorders the caller's
 * list in place and then tells the list view to redraw.
 */
package com.alterel.ui.cover.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.ui.cover.CoverUtils;

import java.util.Collections;
import java.util.List;

/**
 * App列表适配器类
 */
class AppListAdapter extends BaseAdapter {

	final ChooseAppsPanel chooser;

	private LayoutInflater inflater;

	private List items;

	private Context context;

	public AppListAdapter(ChooseAppsPanel chooseAppsPanel, Context context, List apps) {
		this.chooser = chooseAppsPanel;
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = apps;
	}

	/*
	 * 根据给定的条件排列app
	 */
	public void sortBy(int by) {
		// A value of 1 picks SortByFreqComparator; every other value, such as 2, picks
		// SortByNameComparator.
		if (by == 1) {
			Collections.sort(items, new SortByFreqComparator(this));
		} else {
			Collections.sort(items, new SortByNameComparator(this));
		}
		// Without this call the list view keeps drawing the rows in their old order.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return getApp(pos);
	}

	public AppSortItem getApp(int pos) {
		// A null list or an out-of-range position, such as -1 or size(), gives null instead of
		// throwing; getView and the click listener receive that null.
		if (items != null && pos >= 0 && pos < items.size()) {
			return (AppSortItem) items.get(pos);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int pos) {
		// Ids are just positions, so an id points to a different app after sortBy reorders the
		// rows.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;
		// A recycled view without a holder tag is treated like no view at all, and a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.adapter_choose_apps, null,
					false);
			holder = new AppViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageview_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.textview_title);
			holder.desc = (TextView) convertView
					.findViewById(R.id.textview_desc);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		AppSortItem app = getApp(position);
		if (app != null) {
			// The dirty flag is checked before the locked flag. Both cases show a bitmap from the
			// chooser's icon source, with the package name as the title.
			if (app.dirty) {
				Bitmap unlockIcon = this.chooser.iconSource.getDirtyIcon()
						.getBitmap();
				holder.icon.setImageBitmap(unlockIcon);
				holder.title.setText(app.packageName);
			} else if (app.locked) {
				Bitmap unlockIcon = this.chooser.iconSource.getLockedIcon()
						.getBitmap();
				holder.icon.setImageBitmap(unlockIcon);
				holder.title.setText(app.packageName);
			} else {
				String pkg = app.appModel.getPackageName();
				// If the package name is empty, nothing is set here, so the recycled row keeps the
				// icon and title it showed before.
				if (!TextUtils.isEmpty(pkg)) {
					Drawable icon = CoverUtils.getAppIcon(pkg);
					holder.icon.setImageDrawable(icon);
					holder.desc.setVisibility(View.GONE);
					holder.title.setText(app.packageName);
				}
			}
		}
		return convertView;
	}
}
