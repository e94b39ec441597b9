/*
 * Timing curve that eases in to its full value by the midpoint, then dips to 0.9 and returns to 1.
 */
package com.alterel.ui.cover;

import android.view.animation.Interpolator;

import com.alterel.util.LogUtils;

class CoverInterpolator implements Interpolator {
		final CameraButtonTouchListener touchListener;
		CoverInterpolator(CameraButtonTouchListener touchListener) {
			this.touchListener = touchListener;
		}
		@Override
		public float getInterpolation(float input) {
			LogUtils.logInfo("getInterpolation", input + "-" + easeCurve(input));
			return easeCurve(input);
		}

		private float easeCurve(float x) {
			final float a = 1.0f;
			final float start = 0.5f;
			final float movattAt = start + 0.01f;
			final float b = 0.9f;
			float y = 1.0f;
			// The first half squares x/0.5, so x 0.25 gives 0.25. After a flat step at 1, t =
			// (x-0.51)/0.49 feeds 0.4*(t-0.5)^2 + 0.9, which equals 1 at t 0 and t 1 and 0.9 at t
			// 0.5.
			if (x <= start) {
				y = a * (x / start) * (x / start);
			} else if (x <= start + 0.01f) {
				y = a;
			} else {
				y = (x - movattAt) / (a - movattAt);
				LogUtils.logInfo("getInterpolation 2", x + "-" + y);
				y = ((a - b) / (0.5f * 0.5f) * (y - 0.5f) * (y - 0.5f)) + b;
			}
			return y;
		}
	}
