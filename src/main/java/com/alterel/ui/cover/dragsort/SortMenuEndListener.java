/*
 * In onFinish for the fade that follows a sort pick, sets the menu view INVISIBLE, so the
 * transparent menu no longer takes touches.
 */
package com.alterel.ui.cover.dragsort;

import android.animation.Animator;
import android.view.View;

import com.alterel.ui.cover.OneShotAnimatorListener;

/**
 * 选项菜单动画结束监听类
 */
class SortMenuEndListener extends OneShotAnimatorListener {
	final SortOptionClickListener sortListener;

	final View menuView;

	SortMenuEndListener(SortOptionClickListener listener, View menu) {
		sortListener = listener;
		menuView = menu;
	}

	public void onFinish(Animator animation) {
		menuView.setVisibility(View.INVISIBLE);
	}
}
