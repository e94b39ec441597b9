/*
 * Chains several interpolators end to end into one, giving each segment a share of the total time
 * in proportion to its duration. getInterpolation finds the segment that holds the input and
 * rescales the input to that segment's 0 to 1 range. Segments must be added before the
 * interpolator is used; with none it returns 0.
 */
package com.alterel.ui.cover;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class CompositeInterpolator implements Interpolator {

	private List segments = new ArrayList();

	private long totalDuration = 0L;

	public void addSegment(Interpolator interpolator, long duration,
			boolean reversed) {
		segments
				.add(new InterpolatorSegment(this, interpolator, duration, reversed));
		totalDuration += duration;
	}

	public long getTotalDuration() {
		return totalDuration;
	}

	@Override
	public float getInterpolation(float input) {
		long beforeDuration = 0L;
		for (int index = 0; index < this.segments.size(); ++index) {
			InterpolatorSegment segment = (InterpolatorSegment) this.segments
					.get(index);
			// Example: durations 100 and 300 give a total of 400; input 0.5 is time 200, which
			// skips the first segment and yields (200 - 100) / 300 = 0.33 for the second.
			if (segment.duration + beforeDuration >= this.totalDuration * input) {
				float segmentInput = (input * this.totalDuration - beforeDuration)
						/ segment.duration;
				float segmentOutput = segment.interpolator
						.getInterpolation(segmentInput);
				return segment.reversed ? (1.0F - segmentOutput)
						: segmentOutput;
			}
			beforeDuration += segment.duration;
		}
		return 0.0F;
	}

}
