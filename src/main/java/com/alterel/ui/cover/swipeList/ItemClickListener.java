/*
 * Turns a click into onItemClick on the callbacks, passing the touch listener's recorded
 * downPosition rather than anything taken from the clicked view.
 */
package com.alterel.ui.cover.swipeList;

import android.view.View;

/**
 * 点击list item
 */
class ItemClickListener implements View.OnClickListener {

	final SwipeListViewTouchListener touchListener;

	ItemClickListener(SwipeListViewTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	public void onClick(View v) {
		touchListener.callbacks.onItemClick(touchListener.downPosition);
	}
}
