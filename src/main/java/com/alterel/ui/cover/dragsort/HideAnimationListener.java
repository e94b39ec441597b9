package com.alterel.ui.cover.dragsort;

import android.view.View;
import android.view.animation.Animation;

/**
 * The choose-apps panel slid out: it is taken out of layout (GONE), so dismiss treats it as
 * hidden from now on.
 */
class HideAnimationListener implements Animation.AnimationListener {

	final ChooseAppsPanel chooser;

	HideAnimationListener(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		chooser.rootView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
