/*
 * Defines nine public int constants filling 2131165184 to 2131165192 with no gap; rowlist is
 * lowest and wave_speeds highest. minWidth (2131165187) is one below minHeight, although it is
 * listed after it.
 */
package com.alterel.ids;

public final class IdRes {
	public static final int columnlist = 2131165185;
	public static final int layoutidlist = 2131165186;
	public static final int minHeight = 2131165188;
	public static final int minWidth = 2131165187;
	public static final int rowlist = 2131165184;
	public static final int wave_colors = 2131165189;
	public static final int wave_extents = 2131165191;
	public static final int wave_pitchs = 2131165190;
	public static final int wave_speeds = 2131165192;
}
