/*
 * Tests whether a touch's raw screen coordinates fall inside a view's on-screen rectangle, edges
 * included. A null view or event gives false.
 */
package com.alterel.util;

import android.view.MotionEvent;
import android.view.View;

public class ViewHitTester {
	
	public static boolean isTouchInside(View v, MotionEvent ev) {
		if(null == v || null == ev)
			return false;
		
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		int viewX = loc[0];
		int viewY = loc[1];
		int viewW = v.getWidth();
		int viewH = v.getHeight();
		float touchX = ev.getRawX();
		float touchY = ev.getRawY();
		if(touchX >= viewX && touchX <= viewX + viewW
				&& touchY >= viewY && touchY <= viewY + viewH) {
			return true;
		}
		return false;
	}
}
