/*
 * Builds the locker_rating_display report, which holds one boolean display flag.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
isdisplay boolean
 */
public class RatingDisplayReport extends ActivityReport {

	public RatingDisplayReport() {
		super("locker_rating_display");
	}

	public RatingDisplayReport setDisplay(boolean isdisplay) {

		setBoolean("isdisplay", isdisplay);
		return this;
		
	}
}
