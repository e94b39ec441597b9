/*
 * Animation listener that, when the guide animation ends, sets the owner's slide guide layout to
 * GONE and then tells the owner's listener, if one is set, that the guide is hidden.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener{
    final CoverGuideController owner;
	
	HideOnAnimationEndListener(CoverGuideController coverGuideController) {
		owner = coverGuideController;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.slideGuideLayout.setVisibility(View.GONE);
		if (owner.listener != null) {
			owner.listener.onGuideHidden();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
