/*
 * Tests whether two points are farther apart than a threshold, either by straight-line distance or
 * along x only. A threshold of zero or less falls back to 10.
 */
package com.alterel.util;

public class MoveThreshold {
	
	private static final float DEFAULT_THRESHOLD = 10f;
	
	public static boolean isMovedBeyond(float x1,
			float y1, float x2, float y2, float thresHold) {
		if(thresHold <= 0f) {
			thresHold = DEFAULT_THRESHOLD;
		}
		
		float distanceSquare = 
				(x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		return Math.sqrt(distanceSquare) > thresHold;
	}
	
	public static boolean isMovedBeyondX(float x1, float x2, float thresHold) {
		if(thresHold <= 0f) {
			thresHold = DEFAULT_THRESHOLD;
		}
		
		float distanceX = Math.abs(x1 - x2);
		return distanceX > thresHold;
	}
}
