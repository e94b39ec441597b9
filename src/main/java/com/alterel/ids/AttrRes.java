/*
 * Defines thirty-three public int constants whose values fill 2130771968 to 2130772000 with no gap
 * and no repeat. The file lists them in loose name groups, not in numeric order. Each field is a
 * constant variable, so a class that reads one keeps the number copied in at its own compilation
 * until it is itself recompiled.
 */
package com.alterel.ids;

public final class AttrRes {
	public static final int background = 2130771969;
	/**
	 * corner_radius holds the lowest value, 2130771968, even though background, listed first, is
	 * one higher at 2130771969.
	 */
	public static final int corner_radius = 2130771968;
	public static final int count = 2130771970;
	public static final int extent = 2130771973;

	/**
	 * This group and the underline and swipe groups below interleave numerically; for example
	 * underlineColor at 2130771976 sits between indicatorColor at 2130771975 and dividerColor at
	 * 2130771977.
	 */
	public static final int dividerPadding = 2130771980;
	public static final int indicatorColor = 2130771975;
	public static final int indicatorHeight = 2130771978;
	public static final int scrollOffset = 2130771982;
	public static final int shouldExpand = 2130771984;
	public static final int tabBackground = 2130771983;
	public static final int tabPaddingLeftRight = 2130771981;
	public static final int textAllCaps = 2130771985;

	public static final int pitch = 2130771972;
	public static final int speed = 2130771974;
	public static final int swipeAnimationTime = 2130771990;
	public static final int swipeOffsetLeft = 2130771991;
	public static final int swipeOffsetRight = 2130771992;
	public static final int swipeCloseAllItemsWhenMoveList = 2130771993;
	public static final int swipeFrontView = 2130771994;
	public static final int swipeBackView = 2130771995;
	public static final int swipeMode = 2130771996;

	public static final int icon=2130771988;
	public static final int swipeOpenOnLongPress = 2130771989;

	public static final int swipeActionLeft = 2130771997;
	public static final int swipeActionRight = 2130771998;

	public static final int titleText = 2130771987;

	public static final int underlineHeight = 2130771979;
	public static final int underlineLongPercentage = 2130771986;


	public static final int swipeDrawableChecked = 2130771999;
	public static final int swipeDrawableUnchecked = 2130772000;
	public static final int dividerColor = 2130771977;
	public static final int underlineColor = 2130771976;

	public static final int foreground = 2130771971;
}
