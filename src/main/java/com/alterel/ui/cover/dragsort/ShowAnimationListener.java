package com.alterel.ui.cover.dragsort;

import android.view.View;
import android.view.animation.Animation;

/**
 * The choose-apps panel slides in: it is made visible as the animation starts.
 */
class ShowAnimationListener implements Animation.AnimationListener {

	final ChooseAppsPanel chooser;

	ShowAnimationListener(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		chooser.rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
