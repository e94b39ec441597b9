/*
 * Listener for the unlock-text fade-in: it makes the controller's unlock text view visible when
 * the fade starts and does nothing on repeat or end.
 */
package com.alterel.ui.cover.guide;

import android.view.View;
import android.view.animation.Animation;

class ShowUnlockTextListener implements Animation.AnimationListener {

	ShowUnlockTextListener(GuidePageController ctrl) {
		owner = ctrl;
	}
	final GuidePageController owner;
	@Override
	public void onAnimationStart(Animation animation) {
		owner.unlockTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}
	
}
