/*
 * Defines sixteen public int constants named after in, out, fade and progress effects. Their
 * values run from 2130968576 to 2130968591 in file order, each exactly one above the field before
 * it. So 2130968591 minus 2130968576, plus one, gives the field count of 16, and file order
 * matches numeric order.
 */
package com.alterel.ids;

public final class AnimRes {
	public static final int cloud_prize_in = 2130968576;
	public static final int cloud_prize_out = 2130968577;
	public static final int cover_camera_hint = 2130968578;
	public static final int cover_camera_hint_interpolator = 2130968579;
	public static final int dialog_right_in = 2130968580;
	public static final int dialog_right_out = 2130968581;
	public static final int fade_in = 2130968582;
	public static final int fade_out = 2130968583;
	public static final int menu_in = 2130968584;
	public static final int menu_out = 2130968585;
	public static final int move_in = 2130968586;
	public static final int move_out = 2130968587;
	public static final int process_popup_in = 2130968588;
	public static final int process_popup_out = 2130968589;
	public static final int progress_anim = 2130968590;
	public static final int progress_big_anim = 2130968591;
}
