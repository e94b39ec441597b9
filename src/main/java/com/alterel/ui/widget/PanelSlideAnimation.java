/*
 * Resizes the panel content's height on each frame instead of moving it. The zero-delta
 * TranslateAnimation only supplies timing.
 */
package com.alterel.ui.widget;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

class PanelSlideAnimation extends TranslateAnimation {
	final Panel panel;
	private int distance;
	
	public PanelSlideAnimation(Panel panel, int distance) {
		super(0.0F, 0.0F, 0.0F, 0.0F);
		this.panel = panel;
		this.distance = distance;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The content must sit in a LinearLayout, because its params are cast to
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.panel.content.getLayoutParams();
		
		if (distance > 0) {// expand
			// Example: currentHeight 100, maxHeight 300 and distance 200 give 200 at t=0.5, capped
			// at maxHeight. A collapse is clamped at 0.
			params.height = Math.min(panel.maxHeight, panel.currentHeight+ (int) (distance * interpolatedTime));
		} else {// collapse
			params.height = Math.max(0, panel.currentHeight + (int) (distance * interpolatedTime));
		}
		this.panel.content.setLayoutParams(params);
		
	}
	
}
