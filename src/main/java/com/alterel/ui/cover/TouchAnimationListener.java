/*
 * Finishes the panel's return animation started by CameraButtonTouchListener.animateBack.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class TouchAnimationListener implements AnimatorListener {

	
	final CameraButtonTouchListener touchListener;
	TouchAnimationListener(CameraButtonTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}	
	@Override
	public void onAnimationEnd(Animator animation) {
		// Restoring full alpha before hiding keeps the hint opaque the next time it is shown.
		// Clearing the animating flag and ending the drag lets onTouch accept events again.
		touchListener.cover.cameraHint.setAlpha(1.0f);
		touchListener.cover.cameraHint.setVisibility(View.GONE);
		touchListener.cover.listener.setAnimating(false);
		touchListener.cover.listener.endDrag(touchListener.cover.touchListener);
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
	
}
