/*
 * Binds a list of AppNotifyFilterModel items to rows with an app icon, a label and a checkbox
 * image. When filterMode is off, both the icon and the checkbox are greyed. setFilterMode also
 * refreshes checkboxEnabled, which can force a filtered item's checkbox to unchecked. updateFilter
 * and removeItem edit the list in place without notifying the view, so a redraw needs
 * notifyDataSetChanged from the caller.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.locker.R;
import com.alterel.ui.cover.CoverUtils;
import com.alterel.ui.widget.GrayImageView;
import com.alterel.util.SystemUtils;

import java.util.List;

public class FilterListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private PackageManager packageManager;
	/**
	 * Raw list whose elements are cast to AppNotifyFilterModel; with the one-argument constructor
	 * it stays null and getCount returns 0.
	 */
	private List models;
	private boolean filterMode;
	private boolean checkboxEnabled = true;
	private Context context;

	public FilterListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		packageManager = context.getPackageManager();
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	public FilterListAdapter(List models, Context context, boolean filterMode) {
		this.models = models;
		this.filterMode = filterMode;
		inflater = LayoutInflater.from(context);
		this.context = context;
		packageManager = context.getPackageManager();
	}

	public void setFilterMode(boolean filterMode) {
		this.filterMode = filterMode;
		// Above API 17 the checkbox state follows notification listener access; at or below it, it
		// stays enabled.
		if(Build.VERSION.SDK_INT > 17) {
			checkboxEnabled = SystemUtils.isNotificationListenerEnabled(context);
		} else {
			checkboxEnabled = true;
		}
	}

	/**
	 * Writes the value into the notifyEnabled flag of the first model whose package matches and
	 * returns true; later duplicates are untouched. Returns false for an empty name, a null list
	 * or no match.
	 */
	public boolean updateFilter(String packageName, boolean isFiltered) {
		if (TextUtils.isEmpty(packageName) || models == null) {
			return false;
		}
		for (Object item : models) {
			final AppNotifyFilterModel model = (AppNotifyFilterModel) item;
			if (packageName.equals(model.getPackageName())) {
				model.setNotifyEnabled(isFiltered);
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return models != null ? models.size() : 0;
	}

	public AppNotifyFilterModel getModel(int position) {
		// Any position outside the list yields null instead of an exception.
		return models != null && position >= 0 && position < models.size() ? (AppNotifyFilterModel) models
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int position) {
		if (models != null && position >= 0 && position < models.size()) {
			models.remove(position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterListViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.adapter_locker_filter,
					null, false);
			holder = new FilterListViewHolder(this);

			holder.icon = (GrayImageView) convertView
					.findViewById(R.id.imageview_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.textview_title);
			holder.check = (GrayImageView) convertView
					.findViewById(R.id.show_in_list_img);
			convertView.setTag(holder);
		} else {
			holder = (FilterListViewHolder) convertView.getTag();
		}

		final AppNotifyFilterModel model = getModel(position);

		// Rows with no model or no package name are returned as inflated or recycled, without
		// rebinding.
		if (model == null) {
			return convertView;
		}

		String packageName = model.getPackageName();

		if (TextUtils.isEmpty(packageName)) {
			return convertView;
		}

		// Set icon
		holder.icon.setImageDrawable(CoverUtils.getAppIcon(packageName));
		holder.name.setText(LabelNameCache.getInstance().getLabelAuto(model.getPackageName(), null));
		holder.icon.setFilterGray(!filterMode);
		holder.check.setFilterGray(filterMode ? false : true);
		// A filtered item shows unchecked only when notifyEnabled and checkboxEnabled are both
		// false; for example, filtered=true, notifyEnabled=false, checkboxEnabled=false gives
		// unchecked, while notifyEnabled=true gives checked.
		if (model.isFiltered()) {
			holder.check.setImageResource(R.drawable.ic_security_checkbox_checked);
			if(!model.isNotifyEnabled() && !checkboxEnabled) {
				holder.check.setImageResource(R.drawable.ic_security_checkbox_unchecked);
			}
		} else {
			holder.check.setImageResource(R.drawable.ic_security_checkbox_unchecked);
		}

		return convertView;
	}
}
