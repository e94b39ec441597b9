/*
 * A Button that ignores any touch gesture starting in the outer seventh of its width on either
 * side and passes every other gesture to normal Button handling. The choice is made on ACTION_DOWN
 * and kept in consumeTouch until that gesture's UP or CANCEL clears it.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class ParticularClickRegionButton extends Button {
	/**
	 * Set by an edge-region ACTION_DOWN so the gesture's later MOVE, UP and CANCEL events skip
	 * super as well.
	 */
	private boolean consumeTouch = false;

	public ParticularClickRegionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ParticularClickRegionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParticularClickRegionButton(Context context) {
		super(context);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		
		final int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			// For a 700-pixel-wide button, downs at x below 100 or above 600 are swallowed; result
			// stays true so the rest of the gesture is still delivered here.
			if ((x < getWidth() / 7.0) || (x > getWidth() * 6 / 7.0)) {
				// Button部分区域不能接受点击操作
				consumeTouch = true; 

			} else {
				result = super.onTouchEvent(event);
			}
			
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (consumeTouch) {
				// 忽略点事件
				consumeTouch = false;
				
			} else {
				result = super.onTouchEvent(event);
			}
			
			break;
			
		default:
			if (consumeTouch) {
				// 忽略点事件
				break;
			}
			result = super.onTouchEvent(event);
			break;
		}

		return result;
	}
	
}
