/*
 * Removes the item at a fixed position when run, without the pending-animation count that
 * DismissAnimatorListener checks.
 */
package com.alterel.ui.cover.swipeList;

class DismissRunnable implements Runnable {

	final SwipeListViewTouchListener touchListener;
	final int position;

	DismissRunnable(SwipeListViewTouchListener listener, int position) {
		this.touchListener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		touchListener.removeItem(position);
	}
}
