/*
 * Fades the chooser's popup menu out when clicked while the menu is shown. menuShown is cleared at
 * once, and HideMenuEndListener makes the menu invisible afterwards; a click while the menu is
 * hidden does nothing.
 */
package com.alterel.ui.cover.dragsort;

import android.view.View;

import com.alterel.locker.R;

/**
 * 隐藏菜单点击监听器
 */
class HideMenuClickListener implements View.OnClickListener {

	final ChooseAppsPanel chooser;

	HideMenuClickListener(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	@Override
	public void onClick(View v) {
		if (this.chooser.menuShown) {
			View menuView = this.chooser.rootView
					.findViewById(R.id.choose_app_menu);
			menuView.setAlpha(1.0f);
			menuView
					.animate()
					.setListener(
							new HideMenuEndListener(this, menuView));
			menuView.animate().alpha(0).start();
			this.chooser.menuShown = false;
		}
	}

}
