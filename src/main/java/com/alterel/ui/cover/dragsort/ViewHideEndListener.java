/*
 * In onFinish for the animation it is attached to, sets the target view INVISIBLE, so the
 * faded-out view stops taking touches.
 */
package com.alterel.ui.cover.dragsort;

import android.animation.Animator;
import android.view.View;

import com.alterel.ui.cover.OneShotAnimatorListener;

/**
 * 动画结束时隐藏视图的监听器
 */
class ViewHideEndListener extends OneShotAnimatorListener {
	final ChooseAppsPanel chooser;
	final View targetView;

	ViewHideEndListener(ChooseAppsPanel panel, View target) {
		chooser = panel;
		targetView = target;
	}

	public void onFinish(Animator animation) {
		targetView.setVisibility(View.INVISIBLE);
	}
}
