package com.alterel.util;

/**
 * Called in order by forEachSegment, once per segment; segments may be empty.
 */
public interface SegmentCallback {

	/**
	 * Callback function. This function will be called
	 * by StringSplitter.forEachSegment()
	 * @param str enclosed between two delimitors respectively
	 */
	public void onSegment(String str);
	
}
