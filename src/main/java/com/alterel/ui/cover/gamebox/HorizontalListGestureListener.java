/*
 * Turns GestureDetector callbacks into HorizontalListView actions. Down and fling go straight to
 * the list's own handlers, and a scroll switches the list to touch scrolling, adds the distance to
 * nextScrollX and requests layout. Taps and long presses map the touch point to a child index,
 * then to an adapter position for the item listeners. Every callback except onDown and onFling
 * first resets the list's touch state.
 */
package com.alterel.ui.cover.gamebox;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final private HorizontalListView list;

    HorizontalListGestureListener(HorizontalListView view){
        list = view;
    }
	
	@Override
	public boolean onDown(MotionEvent e) {
		return list.handleDown(e);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return list.handleFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		list.setTouchScrolling(true);
		list.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);		
		list.resetTouchState();
		
		// distanceX is the previous x minus the current x, so dragging left makes it positive and
		// raises nextScrollX.
		list.nextScrollX += (int)distanceX;
        
		list.applyScrollDelta(Math.round(distanceX));
		list.requestLayout();
	
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		list.resetTouchState();
		
		AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
        final int index = list.getChildIndex((int) e.getX(), (int) e.getY());
        if(index >= 0 && ! list.touchBlocked) {
        	View child = list.getChildAt(index);
        	// Children begin at adapter position firstItemIndex: child 2 with firstItemIndex 10 is
        	// position 12.
        	int position = index + list.firstItemIndex;
        	if(listener != null) {
        		listener.onItemClick(list, child, position, list.adapter.getItemId(position));
        		return true;
        	}
        }
		// Reached when no child was hit or no item listener is set; the plain click listener then
		// fires, yet false is still returned.
		if( list.clickListener != null && ! list.touchBlocked) {
			list.clickListener.onClick(list);	
		}
		
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		list.resetTouchState();
		
		final int index = list.getChildIndex((int) e.getX(), (int) e.getY());		
		if(index >= 0 && ! list.touchBlocked) {
			View child = list.getChildAt(index);
			
	        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
	        if(listener != null) {
	        	int position = index + list.firstItemIndex;
	        	// Haptic feedback plays only when the listener reports that it consumed the long
	        	// press.
	        	if (listener.onItemLongClick(list, child, position, list.adapter.getItemId(position)) ) {
	        		list.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
	        	}
	        }
		}
	}

}
