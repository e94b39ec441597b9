/*
 * Animates the phone mock-up's screen alpha over 800 ms in one of four modes and is its own
 * listener. The constructor sets the target's currentState and, for both fade modes, hides its
 * apps at once; applyTransformation maps progress to alpha every frame; at the end the apps are
 * shown or hidden and the owner layout's screen-change listener is dropped if it reports complete.
 */
package com.alterel.ui.cover.guide;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class GuideScreenAnimation extends Animation implements Animation.AnimationListener {

	private static final int MODE_BRIGHTEN = 3;
	private static final int MODE_DIM = 2;
	private static final int MODE_FADE_OUT = 1;
	private static final int MODE_FADE_IN = 0;
	
	 final GuidePhoneLayout guideLayout;
	private GuidePhoneLayout targetLayout;
	private int animationType;

	public GuideScreenAnimation(final GuidePhoneLayout layout,GuidePhoneLayout ly, int mode) {
		super();
		guideLayout = layout;
		this.targetLayout = ly;
		this.animationType = mode;
		this.setDuration(800);
		this.setAnimationListener(this);
		if(animationType == MODE_FADE_IN || animationType == MODE_FADE_OUT) {
			 this.targetLayout.currentState = 2;
			 this.targetLayout.appsLayout.setVisibility(View.GONE);
		} else if(animationType== MODE_DIM || animationType == MODE_BRIGHTEN) {
			this.targetLayout.currentState = 3;
		}
	}

	@Override
	protected void applyTransformation(float dist, Transformation t) {
		// Progress 0..1 becomes 0..255. Dim floors it at 100, so alpha runs 100→255; brighten caps
		// it at 155, so 255 − a runs 255→100. At progress 0.2, a is 51: dim gives 100, brighten
		// gives 204.
		int a = (int)(dist*255);
		if(animationType == MODE_DIM) {
			a = a > 100 ? a : 100;
		} else if(animationType ==  MODE_BRIGHTEN) {
			a = a < 155 ? a : 155;
		}
		
		if(animationType == MODE_DIM || animationType == MODE_FADE_IN) {
			targetLayout.setScreenAlpha(a);
		} else if(animationType == MODE_FADE_OUT || animationType ==  MODE_BRIGHTEN){
			targetLayout.setScreenAlpha(255 - a);
		}
		targetLayout.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if ( animationType== MODE_FADE_IN) {
			targetLayout.appsLayout.setVisibility(View.VISIBLE);
		}
		else if ( animationType == MODE_FADE_OUT) {
			targetLayout.appsLayout.setVisibility(View.GONE);
		}
		
		if(guideLayout.screenChangeListener != null && guideLayout.screenChangeListener.isComplete()) {
			guideLayout.screenChangeListener = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	
		
		
	}

}
