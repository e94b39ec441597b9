/*
 * Pairs a list view with its position and orders such pairs by position, highest first.
 */
package com.alterel.ui.cover.swipeList;

import android.view.View;

class PositionedView implements Comparable<PositionedView> {

	final SwipeListViewTouchListener touchListener;

	public int position;
	public View view;

	@Override
	public int compareTo(PositionedView another) {
		return compareByPosition(another);
	}

	public PositionedView(SwipeListViewTouchListener listener, int position, View view) {
		this.touchListener = listener;
		this.position = position;
		this.view = view;
	}

	public int compareByPosition(PositionedView another) {
		// Subtracting this position from the other's gives descending order: for positions 3 and
		// 5, 5 minus 3 is positive, so 3 sorts after 5.
		return another.position - position;
	}
}
