/*
 * Defines twenty-two public int constants whose values fill 2131361792 to 2131361813 with no gap
 * or repeat, listed by name rather than by value. A class that reads one keeps the number copied
 * in at its own compilation.
 */
package com.alterel.ids;

public final class DimenRes {
	public static final int app_drag_circle_size = 2131361811;
	public static final int app_icon_size = 2131361806;
	public static final int app_item_height = 2131361808;
	public static final int app_item_width = 2131361807;
	public static final int cover_slide_text_margin_bottom = 2131361810;
	public static final int cover_slide_text_size = 2131361796;
	public static final int float_window_title_topmargin = 2131361795;
	public static final int game_item_height = 2131361813;
	public static final int game_item_width = 2131361812;
	public static final int junk_list_bottom_margin = 2131361793;
	public static final int junk_list_item_separator_height = 2131361792;
	public static final int junk_progress_container_height = 2131361794;
	public static final int kmob_app_detail_img_size = 2131361804;

	/**
	 * The eight kmob_ fields, split by the blank line above, take 2131361798 to 2131361805 with no
	 * gap. kmob_title_textsize holds the low end and kmob_app_flag_margin_top the high end.
	 */
	public static final int kmob_app_flag_margin_top = 2131361805;
	public static final int kmob_list_item_app_icon_size = 2131361803;
	public static final int kmob_ntf_content_fontsize = 2131361800;
	public static final int kmob_ntf_titie_fontsize = 2131361799;
	public static final int kmob_pager_title_text_size = 2131361801;
	public static final int kmob_title_height = 2131361802;
	public static final int kmob_title_textsize = 2131361798;
	public static final int time_text_size = 2131361809;
	public static final int wc_football_margin_top = 2131361797;
}
