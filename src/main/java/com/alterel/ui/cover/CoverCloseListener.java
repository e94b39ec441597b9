/*
 * Finishes the camera panel's slide-out. When the animation ends, it hides the panel and gives the
 * callback a CoverDismissTask; with no callback it only hides the hint. It then unblocks touches.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class CoverCloseListener implements AnimatorListener {
	final CoverCameraButton cover;
	CoverCloseListener(CoverCameraButton cover) {
		this.cover = cover;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		if (cover.listener != null) {
			cover.cameraPanel.setVisibility(View.GONE);
			cover.listener.slideOut(cover, new CoverDismissTask(this));
		} else if (cover.cameraHint != null) {
			cover.cameraHint.setVisibility(View.GONE);
		}
		// Clearing the animating flag and ending the drag lets onTouch accept events again.
		if (cover.listener != null) {
			cover.listener.setAnimating(false);
			cover.listener.endDrag(cover.touchListener);
		}
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
}
