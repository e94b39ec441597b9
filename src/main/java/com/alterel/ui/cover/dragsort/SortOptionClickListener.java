/*
 * Applies a sort choice from the chooser's menu. It resets both options' check marks and text
 * colours to normal, highlights the clicked option, reorders the adapter, and fades the menu out
 * if it is shown. Nothing happens until the list's adapter has loaded.
 */
package com.alterel.ui.cover.dragsort;

import android.view.View;
import android.widget.TextView;

import com.alterel.locker.R;

/**
 * 排序选项点击监听器
 */
class SortOptionClickListener implements View.OnClickListener {

	final ChooseAppsPanel chooser;

	SortOptionClickListener(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	@Override
	public void onClick(View v) {
		if (this.chooser.adapter != null) {
			// 根据点击的项进行排序
			int id = v.getId();
			// Both options are cleared first, so afterwards at most one option is highlighted, and
			// none if the id matches neither.
			chooser.rootView
					.findViewById(R.id.choose_app_sort_by_freq_check)
					.setVisibility(View.INVISIBLE);
			TextView tv = (TextView) chooser.rootView
					.findViewById(R.id.choose_app_sort_by_freq_txt);
			tv.setTextColor(this.chooser.context.getResources().getColor(
					R.color.choose_app_sort_normal));
			chooser.rootView
					.findViewById(R.id.choose_app_sort_by_name_check)
					.setVisibility(View.INVISIBLE);
			TextView nameTV = (TextView) chooser.rootView
					.findViewById(R.id.choose_app_sort_by_name_txt);
			nameTV.setTextColor(this.chooser.context.getResources().getColor(
					R.color.choose_app_sort_normal));
			// Any click other than the frequency option, including the name option, keeps sort
			// type 1; the frequency option sets 2.
			int sortType = 1;
			if (id == R.id.choose_app_sort_by_freq) {
				chooser.rootView.findViewById(
						R.id.choose_app_sort_by_freq_check).setVisibility(
						View.VISIBLE);
				tv.setTextColor(this.chooser.context.getResources()
						.getColor(R.color.choose_app_sort_select));
				sortType = 2;
			} else {
				if (id == R.id.choose_app_sort_by_name) {
					chooser.rootView.findViewById(
							R.id.choose_app_sort_by_name_check)
							.setVisibility(View.VISIBLE);
					nameTV.setTextColor(this.chooser.context.getResources()
							.getColor(R.color.choose_app_sort_select));
				}

			}
			// The sort runs before the fade check, so the list is reordered even when the menu is
			// already hidden.
			this.chooser.adapter.sortBy(sortType);
			if (this.chooser.menuShown) {
				View menuView = this.chooser.rootView
						.findViewById(R.id.choose_app_menu);
				menuView.setAlpha(1.0f);
				menuView
						.animate()
						.setListener(
								new SortMenuEndListener(
										this, menuView));

				menuView.animate().alpha(0).start();
				this.chooser.menuShown = false;
			}
		}
	}

}
