/*
 * In onFinish for the toggle's fade-out, sets the menu view INVISIBLE, so the fully transparent
 * menu no longer takes touches.
 */
package com.alterel.ui.cover.dragsort;

import android.animation.Animator;
import android.view.View;

import com.alterel.ui.cover.OneShotAnimatorListener;

/**
 * 窗口动画监听器
 */
class ToggleMenuEndListener extends OneShotAnimatorListener {

	final ToggleMenuClickListener toggleListener;

	final View menuView;

	ToggleMenuEndListener(ToggleMenuClickListener listener, View view) {
		toggleListener = listener;
		menuView = view;
	}

	public void onFinish(Animator animation) {
		menuView.setVisibility(View.INVISIBLE);
	}
}
