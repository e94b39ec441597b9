/*
 * Animation curve that decelerates through the first half of progress and bounces through the
 * second half.
 */
package com.alterel.ui.cover;

import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class DropBounceInterpolator implements Interpolator {
	public static final String TAG = DropBounceInterpolator.class.getSimpleName();

	/**
	 * Below 0.5 the input is shifted up by 0.5, so the decelerate curve is used from its midpoint.
	 * From 0.5 on the result is 1 minus bounce. For example, progress 0.5 gives 0.5613, which
	 * falls in the second band: 8*(0.0141)^2+0.7 ≈ 0.7016, so the output is ≈ 0.298. Progress 1
	 * gives about 0.
	 */
	public float getInterpolation(float progress) {
		float ret = 1.0f;
		if (progress < 0.5) {
			DecelerateInterpolator bounce = new DecelerateInterpolator(0.8f);
			ret = bounce.getInterpolation(progress + 0.5f);
		} else {
			ret = 1.0f - bounce(progress);
			Log.d(TAG, "output = " + ret);
		}

		return ret;
	}

	private static float quadraticScale(float x) {
		return x * x * 8;
	}

	public float bounce(float t) {
		float value = t * 1.1226f;
		if (value < 0.3535f) {
			return quadraticScale(value);
		} else if (value < 0.7408f) {
			return quadraticScale(value - 0.54719f) + 0.7f;
		} else if (value < 0.9644f) {
			return quadraticScale(value - 0.8526f) + 0.9f;
		} else {
			return quadraticScale(value - 1.0435f) + 0.95f;
		}
	}
}
