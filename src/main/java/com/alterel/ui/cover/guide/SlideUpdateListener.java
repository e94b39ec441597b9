/*
 * Per-frame listener for margin animators: it turns the animated int into an alpha falling from 1
 * at start to 0 at end and passes both to the controller's applyAnimationStep.
 */
package com.alterel.ui.cover.guide;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final GuidePageController owner;
	final int toValue;
	final int fromValue;
	final View view;
	final SlideDirection direction;
	final View fadeView;
	SlideUpdateListener(GuidePageController ctrl,int end,int start,View withMargin,SlideDirection Horizontal,View alphaFade) {
		owner = ctrl;
		toValue = end;
		fromValue = start;
		view = withMargin;
		direction = Horizontal;
		fadeView =  alphaFade;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Integer value = (Integer) animation.getAnimatedValue();
        int diff = toValue - fromValue;
        // per is a float so the division is not truncated: from 0 to 100, value 25 gives alpha
        // 0.75.
        float per = (value - fromValue);
        float alpha = 1 - per / diff;
        owner.applyAnimationStep(value, alpha, view, direction, fadeView);
	}
}
