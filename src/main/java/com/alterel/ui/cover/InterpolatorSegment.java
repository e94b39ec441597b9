/*
 * Holds one segment of a CompositeInterpolator: its interpolator, how long it runs, and whether
 * its output is flipped to 1 minus the value.
 */
package com.alterel.ui.cover;

import android.view.animation.Interpolator;

class InterpolatorSegment {
	Interpolator interpolator;
	long duration;
	boolean reversed;
	final CompositeInterpolator owner;

	InterpolatorSegment(CompositeInterpolator composite,
			Interpolator interpolator, long duration, boolean reversed) {
		this.owner = composite;
		this.interpolator = interpolator;
		this.duration = duration;
		this.reversed = reversed;
	}
}
