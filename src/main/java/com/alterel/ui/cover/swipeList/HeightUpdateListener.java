/*
 * Drives a row's height from a running ValueAnimator: on each frame it writes the animated value
 * into the given layout params and applies them to the view again.
 */
package com.alterel.ui.cover.swipeList;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final SwipeListViewTouchListener touchListener;

	HeightUpdateListener(SwipeListViewTouchListener listener, ViewGroup.LayoutParams lp, View v) {
		this.touchListener = listener;
		this.lp = lp;
		this.downView = v;
	}

	final ViewGroup.LayoutParams lp;
	final View downView;

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The cast needs an animator built from int values, and setLayoutParams is the call that
		// makes the new height take effect.
		lp.height = (Integer) valueAnimator.getAnimatedValue();
		downView.setLayoutParams(lp);
	}
}
