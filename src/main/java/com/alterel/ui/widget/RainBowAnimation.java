/*
 * Turns each frame's interpolated time into a gradient update on RainBowImageView. The base
 * Animation adds no transformation, so the view is neither moved nor faded.
 */
package com.alterel.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RainBowAnimation extends Animation {
	final RainBowImageView rainBowView;

	RainBowAnimation(final RainBowImageView rainBowView) {
		this.rainBowView = rainBowView;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		this.rainBowView.updateGradient(interpolatedTime);
		super.applyTransformation(interpolatedTime, t);
	}
}
