/*
 * Keeps Panel's state and recorded height in step with its slide animation: ANIMATING at start,
 * READY at end. When forceAnimate was set, it queues another toggle 200 ms later.
 */
package com.alterel.ui.widget;

import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {
	final Panel panel;

	PanelAnimationListener(Panel panel) {
		this.panel = panel;
	}

	public void onAnimationStart(Animation animation) {
		this.panel.state = PanelState.ANIMATING;
		// PanelSlideAnimation measures from currentHeight, so it must hold the real height before
		// the first frame.
		this.panel.currentHeight = this.panel.content.getLayoutParams().height;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (this.panel.forceAnimate) {
			this.panel.forceAnimate = false;
			this.panel.postDelayed(this.panel.animationTask, 200);
		}
		this.panel.state = PanelState.READY;
		// Recording the final height lets the next toggle choose its direction from where this run
		// stopped.
		this.panel.currentHeight = this.panel.content.getLayoutParams().height;
		panel.updateHandleImage();
	}
}
