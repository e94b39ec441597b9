/*
 * Ends the camera hint's hide animation by resetting the button's press and drag state. If
 * repeated taps armed the panel, it also slides the panel out.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

class HideAnimationListener implements AnimatorListener {
	final CameraClickListener owner;
	final ViewPropertyAnimator animator;
	HideAnimationListener(CameraClickListener owner, ViewPropertyAnimator animator) {
		this.owner = owner;
		this.animator = animator;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		// The listener detaches itself first, so later animations on the same animator don't rerun
		// this. isShown is cleared before sliding out, which disarms the tap counter.
		animator.setListener(null);
		owner.button.cameraHint.setVisibility(View.GONE);
		owner.button.pressed = false;
		owner.button.listener.setAnimating(false);
		owner.button.listener.endDrag(owner.button.touchListener);
		owner.button.container.onCameraHintHidden();
		if (owner.button.isShown) {
			owner.button.isShown = false;
			owner.button.slideOutPanel(600L);
		}
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
}
