/*
 * Drives the camera guide sequence. When the description text starts fading, it tells the guide
 * listener and starts the icon fade alongside it. When the text fade ends, it hides the text and
 * reports the end.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.Animation;

class CameraTextFadeListener implements Animation.AnimationListener {
	final CoverGuideController guide;

	CameraTextFadeListener(CoverGuideController guideController) {
		this.guide = guideController;
	}

	public void onAnimationStart(Animation animation) {
	    // The listener is optional, so every use is null-checked.
	    if (guide.listener != null) {
			guide.listener.onCameraGuideStart();
		}
		// Called from here, so the icon and the text run their 4000 ms fades at the same time.
		this.guide.fadeCameraIcon();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		this.guide.cameraDescText.setVisibility(View.GONE);
		if (this.guide.listener != null) {
			this.guide.listener.onCameraGuideEnd();
		}
	}
}
