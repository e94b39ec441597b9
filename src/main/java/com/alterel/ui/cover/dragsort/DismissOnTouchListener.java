/*
 * Dismisses the chooser as soon as a finger goes down. It consumes every touch event, so views
 * underneath never receive them.
 */
package com.alterel.ui.cover.dragsort;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时调用 dismiss() 的触摸监听器
 */
class DismissOnTouchListener implements View.OnTouchListener {

	final ChooseAppsPanel chooser;

	DismissOnTouchListener(ChooseAppsPanel chooseAppsPanel) {
		this.chooser = chooseAppsPanel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.chooser.dismiss();
		}
		return true;
	}

}
