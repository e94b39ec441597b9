/*
 * Toggles the chooser's popup menu. A hidden menu is made visible and fades in over 200 ms; a
 * shown menu fades out, and ToggleMenuEndListener hides it at the end.
 */
package com.alterel.ui.cover.dragsort;

import android.view.View;

import com.alterel.locker.R;

/**
 * 点击筛选按钮的点击事件监听器
 */
class ToggleMenuClickListener implements View.OnClickListener {

	final ChooseAppsPanel chooser;

	ToggleMenuClickListener(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	@Override
	public void onClick(View v) {
		// 切换浮窗菜单的显示状态
		View menuView = this.chooser.rootView
				.findViewById(R.id.choose_app_menu);
		if (!this.chooser.menuShown) {
			// menuShown flips at the start of either fade, so a click during a fade reverses it.
			this.chooser.menuShown = true;
			menuView.setAlpha(0);
			menuView.animate().alpha(1.0f).setDuration(200).start();
			menuView.setVisibility(View.VISIBLE);
		} else {
			this.chooser.menuShown = false;
			menuView.setAlpha(1.0f);
			menuView.animate().setListener(
					new ToggleMenuEndListener(this, menuView));
			menuView.animate().alpha(0).start();
		}

	}
}
