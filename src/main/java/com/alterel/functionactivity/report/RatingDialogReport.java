/*
 * Builds the locker_rating_dialog report, which holds an integer click type and a boolean dialog
 * type. Both setters can be chained.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
clicktype int
dialogtype boolean
 */
public class RatingDialogReport extends ActivityReport {

	/**
	 * Values for setClickType: 0, 1 and 2 for the first, second and third choice.
	 */
	public static final int CLICK_TYPE_FIRST = 0;
	public static final int CLICK_TYPE_SECOND = 1;
	public static final int CLICK_TYPE_THIRD = 2;
	
	public RatingDialogReport() {
		super("locker_rating_dialog");
	}

	public RatingDialogReport setClickType(int clickType) {

		setInt("clicktype", clickType);
		return this;
		
	}
	
	public RatingDialogReport setDialogType(boolean isdisplay) {

		setBoolean("dialogtype", isdisplay);
		return this;
		
	}
}
