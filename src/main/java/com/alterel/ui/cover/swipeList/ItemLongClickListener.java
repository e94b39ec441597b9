/*
 * Forwards a long press to the touch listener, using the position recorded at touch-down.
 */
package com.alterel.ui.cover.swipeList;

import android.view.View;

/**
 * long click
 */
class ItemLongClickListener implements View.OnLongClickListener {

	final SwipeListViewTouchListener touchListener;

	ItemLongClickListener(SwipeListViewTouchListener listener) {
		this.touchListener = listener;
	}

	/**
	 * 长按listItem执行该方法
	 */
	@Override
	public boolean onLongClick(View v) {
		touchListener.onItemLongPress(touchListener.downPosition);
		// Returning false leaves the long press unconsumed, so the view may still deliver its
		// click.
		return false;
	}


}
