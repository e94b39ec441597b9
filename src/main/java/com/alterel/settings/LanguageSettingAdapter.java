/*
 * Adapts the LanguageList singleton for a list view, marking the selected language with a visible
 * check and blue text and the others with black text and no check. The adapter holds no data, so
 * counts and items are read from the singleton on every call.
 */
package com.alterel.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.locker.R;

public class LanguageSettingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context = null;

	public LanguageSettingAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder;
		// The tag is set only after binding, so a new row whose item is null leaves untagged and
		// is rebuilt when next reused.
		if (convertView == null || convertView.getTag() == null) {
			holder = new LanguageViewHolder(this);
			convertView = inflater.inflate(R.layout.set_language_item_activity,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.language_name);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.language_check);
		} else {
			holder = (LanguageViewHolder) convertView.getTag();
		}
		LanguageItem item = getLanguageItem(position);
		if (null == item) {
			return convertView;
		} else {
			holder.nameView.setText(item.getDisplayName());
			if (item.isSelected()) {
				holder.checkView.setVisibility(View.VISIBLE);
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.blue_text));
			} else {
				holder.checkView.setVisibility(View.GONE);
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}
		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getLanguageItem(position);
	}

	public int getCount() {
		return LanguageList.getInstance().getLanguageCount();
	}

	public LanguageItem getLanguageItem(int pos) {
		return LanguageList.getInstance().getLanguage(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
