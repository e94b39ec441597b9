/*
 * In onFinish for the menu's fade-out, sets the menu view INVISIBLE, so the fully transparent menu
 * no longer takes touches.
 */
package com.alterel.ui.cover.dragsort;

import android.animation.Animator;
import android.view.View;

import com.alterel.ui.cover.OneShotAnimatorListener;

/**
 * 隐藏菜单动画结束监听类
 */
class HideMenuEndListener extends OneShotAnimatorListener {
	final HideMenuClickListener hideListener;

	final View menuView;

	HideMenuEndListener(HideMenuClickListener listener, View menu) {
		hideListener = listener;
		menuView = menu;
	}

	public void onFinish(Animator animation) {
		menuView.setVisibility(View.INVISIBLE);
	}
}
