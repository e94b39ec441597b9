/*
 * Scrolls the drag list automatically while the floating view is held near its top or bottom edge.
 * startScroll posts this runnable. Each run reads the list's touch and float-view fields, asks the
 * scroll profile for a speed, scrolls by that speed times the time since the last frame,
 * repositions the float view and posts itself again. Scrolling ends on stopScroll, at the end of
 * the list, or when no child view is found.
 */
package com.alterel.ui.cover.dragsort;

import android.os.SystemClock;
import android.view.View;

class DragScroller implements Runnable {
	
	public static final int NONE = -1;

	public static final int SCROLL_UP = 0;

	public static final int SCROLL_DOWN = 1;

	final DragSortListView listView;

	private boolean stopRequested;

	private int savedFirstPosition;

	private int savedOffset;

	private boolean scrolling;

	private long startTime;

	private int direction;

	private float velocity;

	private int scrollAmount;

	private long currentTime;

	private long lastFrameTime;

	private float frameInterval;

	public DragScroller(DragSortListView view) {
		listView = view;
		scrolling = false;
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public int getScrollingPosition() {
		// Returns -1 (NONE) when idle; otherwise SCROLL_UP or SCROLL_DOWN.
		return scrolling ? direction : -1;
	}

	public void startScroll(int dir) {
		// A second start while scrolling is ignored, so the direction cannot change mid-scroll.
		if( !scrolling ) {
			stopRequested = false;
			scrolling = true;
			startTime = SystemClock.uptimeMillis();
			lastFrameTime = startTime;
			direction = dir;
			listView.post(this);
		}
	}

	public void stopScroll(boolean immediate) {
		// An immediate stop removes the pending frame; otherwise the next run sees the flag and
		// ends.
		if( immediate ) {
			listView.removeCallbacks(this);
			scrolling = false;
		} else {
			stopRequested = true;
		}
	}

	public void run() {

		if( stopRequested ) {
			scrolling = false;
			return;
		}

		int movePos;
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();

		int count = listView.getCount();

		int padTop = listView.getPaddingTop();
		int listHeight = listView.getHeight() - padTop - listView.getPaddingBottom();

		// upperBound is the smaller of the touch point and the float view's bottom edge;
		// lowerBound is the larger of the touch point and the float view's top edge.
		final int upperBound = Math.min(listView.touchY, listView.floatViewMid + listView.floatViewHeightHalf);
		final int lowerBound = Math.max(listView.touchY, listView.floatViewMid - listView.floatViewHeightHalf);

		if( direction == SCROLL_UP ) {
			View v = listView.getChildAt(0);
			if( v == null ) {
				scrolling = false;
				return;
			} else {
				if( first == 0 && v.getTop() == padTop ) {
					// At top, oughta stop
					scrolling = false;
					return;
				}
				// The speed depends on how far lowerBound lies above upScrollStartY, relative to
				// the height of the up-scroll zone.
				velocity = listView.scrollProfile
						.getSpeed((listView.upScrollStartY - lowerBound)
								/ listView.dragUpScrollHeight, lastFrameTime);
			}
		} else {
			View v = listView.getChildAt(last - first);
			if( v == null ) {
				scrolling = false;
				return;
			} else {
				if( last == count - 1 &&
						v.getBottom() <= listHeight + padTop ) {
					// At bottom, oughta stop
					scrolling = false;
					return;
				}
				// The down speed is negated, so scrollAmount below becomes negative and the last
				// visible row is the one moved.
				velocity = -listView.scrollProfile.getSpeed((upperBound - listView.downScrollStartY) / listView.dragDownScrollHeight, lastFrameTime);
			}
		}

		currentTime = SystemClock.uptimeMillis();
		frameInterval = (float) (currentTime - lastFrameTime);
		// For example, a speed of 0.5 over a 16 ms frame gives 8 px. The amount is capped at one
		// list height in either direction.
		scrollAmount = Math.round(velocity * frameInterval);
		if( scrollAmount >= 0 ) {
			scrollAmount = Math.min(listHeight, scrollAmount);
			movePos = first;
		} else {
			scrollAmount = Math.max(-listHeight, scrollAmount);
			movePos = last;
		}

		View moveItem = listView.getChildAt(movePos - first);
		int top = moveItem.getTop() + scrollAmount;

		int proposedTop;
		// Position 0 is clamped so that its top never moves below the top padding.
		if( movePos == 0 ) {
			// Don't allow the top item to move down from first position.
			proposedTop = top > padTop ? padTop : top;
		} else {
			proposedTop = top;
		}

		// Layout requests are blocked while the list is repositioned and laid out directly, then
		// allowed again.
		listView.blockLayoutRequests = true;
		listView.setSelectionFromTop(movePos, proposedTop - padTop);
		listView.layoutChildren();
		listView.invalidate();
		listView.blockLayoutRequests = false;

		// The float view is adjusted against the moved row after the layout.
		listView.adjustFloatView(movePos, moveItem, false);

		// The next frame's interval is measured from this frame.
		lastFrameTime = currentTime;

		listView.post(this);

	}
}
