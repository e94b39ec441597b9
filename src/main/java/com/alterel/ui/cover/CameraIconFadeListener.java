/*
 * Hides the camera icon once its fade-out ends. fadeCameraIcon attaches this listener to the
 * icon's 4-second alpha animation, which starts when the camera text begins fading.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.Animation;

class CameraIconFadeListener implements Animation.AnimationListener {
	final CoverGuideController guide;

	CameraIconFadeListener(CoverGuideController guideController) {
		this.guide = guideController;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the icon stops taking layout space once it has faded.
		this.guide.cameraIcon.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
