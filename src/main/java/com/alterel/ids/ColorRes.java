/*
 * Defines 266 public int constants for named colours and colour selectors, with values from
 * 2131230720 to 2131230985, a span of exactly 266. File order follows neither the numbers nor a
 * strict alphabet, so a neighbour's value says nothing about the next field. Many names are
 * near-duplicates of each other and of fields in sibling classes, yet each holds its own number,
 * so a caller must use the exact field. Being constant variables, these fields can serve as switch
 * case labels.
 */
package com.alterel.ids;

public final class ColorRes {
	/**
	 * app_background at 2131230891 starts a run through app_button_text_uninstall at 2131230898
	 * that also holds app_title_hint, app_title, app_size and the two app_item_background fields.
	 * main_text fills 2131230892 inside that run, while the two app_drawer fields sit apart at
	 * 2131230952 and 2131230953.
	 */
	public static final int app_background = 2131230891;
	public static final int app_button_text_uninstall = 2131230898;
	public static final int app_drawer_item_press_bg = 2131230953;
	public static final int app_drawerlist_split_color = 2131230952;
	public static final int app_item_background = 2131230897;
	public static final int app_item_background_for_app = 2131230896;
	public static final int app_size = 2131230895;
	public static final int app_title = 2131230893;
	public static final int app_title_hint = 2131230894;
	/**
	 * background (2131230858), background_color (2131230827), colorBackground (2131230734),
	 * white_bg (2131230720) and app_background (2131230891) are five unrelated values despite
	 * their similar names. ColorRes.background is also not AttrRes.background, which is
	 * 2130771969.
	 */
	public static final int background = 2131230858;
	public static final int background_color = 2131230827;
	public static final int bkgBlue = 2131230729;
	public static final int bkgRed = 2131230730;
	/**
	 * black at 2131230745 and white at 2131230746 are adjacent, but textBlack is 2131230726,
	 * rgb_white 2131230900 and privacy_white 2131230908.
	 */
	public static final int black = 2131230745;
	public static final int blue = 2131230747;
	public static final int blue_gray = 2131230749;
	public static final int blue_text = 2131230837;
	public static final int button_normal_font_color = 2131230757;
	public static final int button_pressed_font_color = 2131230758;
	public static final int bwlist_bgcolor = 2131230780;
	public static final int cache_title_noselect_color = 2131230832;
	public static final int cache_title_select_color = 2131230831;
	public static final int choose_app_sort_normal = 2131230950;
	public static final int choose_app_sort_select = 2131230949;
	public static final int circle_shadow = 2131230873;
	public static final int city_item_bg = 2131230945;
	public static final int city_item_bg_pressed = 2131230946;
	public static final int cloud_scan_warning_yellow = 2131230817;
	public static final int colorBackground = 2131230734;
	public static final int dark_bg = 2131230800;
	public static final int dark_text_color = 2131230801;
	public static final int date_text_color = 2131230798;
	public static final int deepcolor = 2131230855;
	public static final int desk_sm_body = 2131230815;
	public static final int desk_sm_bottom = 2131230816;
	/**
	 * Most dialog fields fill 2131230879 through 2131230890 with one value each.
	 * dialog_button_pressed_bg_color and dialog_button_text_color sit apart at 2131230835 and
	 * 2131230836, and dialog_listcolor_selector is at 2131230979.
	 */
	public static final int dialog_blue_color = 2131230879;
	public static final int dialog_button_normal = 2131230886;
	public static final int dialog_button_pressed = 2131230885;
	public static final int dialog_button_pressed_bg_color = 2131230835;
	public static final int dialog_button_text_color = 2131230836;
	public static final int dialog_dotted_split_line_color = 2131230884;
	public static final int dialog_junk_desc = 2131230890;
	public static final int dialog_listcolor_selector = 2131230979;
	public static final int dialog_solid_split_line_color = 2131230883;
	public static final int dialog_text_disable = 2131230888;
	public static final int dialog_text_normal = 2131230887;
	public static final int dialog_text_pos = 2131230889;
	public static final int dialog_title_color = 2131230880;
	public static final int dialog_txt_normal_color = 2131230882;
	public static final int dialog_txt_supplement_color = 2131230881;
	/**
	 * feedback_tv_color at 2131230980 belongs to the top block, 2131230978 to 2131230985, which
	 * also holds all three selector-named text fields and both k_ text colours.
	 */
	public static final int feedback_tv_color = 2131230980;
	public static final int firewall_mode = 2131230814;
	public static final int float_activity_bg = 2131230875;
	public static final int float_item_fg = 2131230878;
	public static final int frame_bkg_blue = 2131230841;
	public static final int frame_bkg_white = 2131230840;
	public static final int game_box_text_color = 2131230942;
	public static final int google_play_score_text_color = 2131230935;
	public static final int google_play_score_title_color = 2131230934;
	/**
	 * gray (2131230853), text_gray (2131230822), textGray (2131230727) and storage_chart_grey
	 * (2131230922) differ only in spelling or prefix, yet each holds a different value.
	 */
	public static final int gray = 2131230853;
	public static final int green_color = 2131230828;
	public static final int group_pressed = 2131230899;
	public static final int guide_checkcolor = 2131230781;
	public static final int half_tou_ming = 2131230773;
	public static final int hot_key_gray = 2131230902;
	public static final int import_list_item_blacklist = 2131230794;
	public static final int import_list_item_defalt = 2131230795;
	public static final int import_list_item_friend = 2131230793;
	public static final int item_click_color = 2131230818;
	public static final int item_unclick_color = 2131230819;
	public static final int k_primary_text_dark = 2131230981;
	public static final int k_secondary_text_dark = 2131230982;
	/**
	 * The twenty-four kmob_ fields, split by the blank line below, cover 2131230954 to 2131230977
	 * with no gap. kmob_item_title_color holds the low end and kmob_banner_title_color the high
	 * end.
	 */
	public static final int kmob_app_detail_img_bg = 2131230957;
	public static final int kmob_app_intro_text_color = 2131230962;
	public static final int kmob_backgroud_color = 2131230959;

	public static final int kmob_banner_title_color = 2131230977;
	public static final int kmob_btn_default_text_color = 2131230972;
	public static final int kmob_btn_installed_text_color = 2131230973;
	public static final int kmob_detail_page_backgroud_color = 2131230958;
	public static final int kmob_item_bg_normal_color = 2131230955;
	public static final int kmob_item_pressed_color = 2131230956;
	public static final int kmob_item_summary_color = 2131230961;
	public static final int kmob_item_title_color = 2131230954;
	public static final int kmob_load_more_text_color = 2131230963;
	public static final int kmob_notifi_download_summary_color = 2131230965;
	public static final int kmob_notifi_title_color = 2131230966;
	public static final int kmob_pager_indicator_selected_text_color = 2131230969;
	public static final int kmob_pager_indicator_unselected_text_color = 2131230968;
	public static final int kmob_pager_title_bg_color = 2131230967;
	public static final int kmob_progressbar_bg_color = 2131230970;
	public static final int kmob_progressbar_progress_color = 2131230971;
	public static final int kmob_rec_details_progress_bg_color = 2131230974;
	public static final int kmob_rec_details_progress_color = 2131230975;
	public static final int kmob_tab_bg_press = 2131230976;
	public static final int kmob_tab_indictor_color = 2131230960;
	public static final int kmob_title_text_color = 2131230964;
	/**
	 * kn_ values lie between 2131230768 and 2131230821, interleaved with other prefixes. For
	 * example, 2131230770 to 2131230773 belong to trafficbackgroundcolor, traffic_fen_ge_xian,
	 * tou_ming and half_tou_ming.
	 */
	public static final int kn_dialog_bg_color = 2131230786;
	public static final int kn_litem_info = 2131230769;
	public static final int kn_litem_title = 2131230768;
	public static final int kn_notice_color = 2131230785;
	public static final int kn_protection_green = 2131230821;
	public static final int kn_protection_orange = 2131230820;
	public static final int kn_security_caution = 2131230776;
	public static final int kn_security_malware = 2131230775;
	public static final int kn_security_sofety = 2131230777;
	public static final int kn_security_trojan = 2131230774;
	public static final int launch_view_bkg = 2131230874;
	public static final int light_bg = 2131230802;
	public static final int light_drak = 2131230724;
	public static final int light_gray = 2131230826;
	public static final int link_color = 2131230756;
	public static final int list_item_title_color = 2131230799;
	public static final int list_split_color = 2131230813;
	public static final int locate_text_color = 2131230788;
	public static final int locker_guide_app_list_color = 2131230944;
	public static final int locker_menu_item_text_color = 2131230943;
	/**
	 * The main_ fields are scattered. main_text_color_pressed through main_slider_bg form
	 * 2131230737 to 2131230744, with main_antivrus_pressed (2131230742) one below
	 * main_antivrus_normal. main_pressed is 2131230750, main_percent_text 2131230830 and main_text
	 * 2131230892.
	 */
	public static final int main_antivrus_normal = 2131230743;
	public static final int main_antivrus_pressed = 2131230742;
	public static final int main_percent_text = 2131230830;
	public static final int main_pressed = 2131230750;
	public static final int main_primary_text_color_2 = 2131230740;
	public static final int main_primary_text_color_2_pressed = 2131230741;
	public static final int main_second_text_color = 2131230738;
	public static final int main_second_text_color_pressed = 2131230739;
	public static final int main_slider_bg = 2131230744;
	public static final int main_text = 2131230892;
	public static final int main_text_color_pressed = 2131230737;
	public static final int memory_bg = 2131230947;
	public static final int memory_circle = 2131230948;
	public static final int menu_selected_item_bkg_color = 2131230834;
	public static final int menu_text_blue = 2131230854;
	public static final int move_btn_enable = 2131230842;
	public static final int naming = 2131230857;
	public static final int notice_color = 2131230787;
	public static final int notif_memory_bg_color = 2131230937;
	public static final int notif_memory_color = 2131230936;
	public static final int notif_press_bg_color = 2131230941;
	public static final int notif_txt_color = 2131230938;
	public static final int notifi_item_press_bg = 2131230951;
	/**
	 * orange (2131230764), orange_color (2131230829) and orange_yellow (2131230859) are three
	 * separate values, just as red, textRed, bkgRed and storage_chart_red are four.
	 */
	public static final int orange = 2131230764;
	public static final int orange_color = 2131230829;
	public static final int orange_yellow = 2131230859;
	/**
	 * The eight privacy_ fields fill 2131230904 to 2131230911 exactly. The first four run in
	 * reverse of file order: privacy_list_bg is 2131230907 and privacy_list_item_pressed is
	 * 2131230904.
	 */
	public static final int privacy_list_bg = 2131230907;
	public static final int privacy_list_child_item_normal = 2131230906;
	public static final int privacy_list_item_normal = 2131230905;
	public static final int privacy_list_item_pressed = 2131230904;
	public static final int privacy_loop_gray = 2131230911;
	public static final int privacy_loop_green = 2131230909;
	public static final int privacy_loop_red = 2131230910;
	public static final int privacy_white = 2131230908;
	public static final int pst_tab_background_pressed = 2131230978;
	public static final int pst_tab_text_selector = 2131230983;
	public static final int quick_clear_scan_child_bottom_line_bg = 2131230867;
	public static final int quick_clear_scan_child_item_bg = 2131230866;
	/**
	 * queryNumberLocationTextcolor, at 2131230723, comes after the quick_clear_scan fields
	 * although its name sorts before them, so name order alone does not locate a field.
	 */
	public static final int queryNumberLocationTextcolor = 2131230723;
	public static final int read_bgcolor = 2131230779;
	public static final int recommend_item_desc = 2131230933;
	public static final int recommend_item_title = 2131230932;
	public static final int recommend_load = 2131230843;
	public static final int red = 2131230751;
	public static final int remain_size = 2131230903;
	public static final int remote_connect_text = 2131230860;
	public static final int remote_disconnect_text = 2131230861;
	public static final int rgb_white = 2131230900;
	/**
	 * The five risk_ fields run from 2131230806 to 2131230810, and risk_text_selected_color takes
	 * the bottom value although it is listed last.
	 */
	public static final int risk_dangerous_text_color = 2131230807;
	public static final int risk_high_text_color = 2131230808;
	public static final int risk_low_text_color = 2131230809;
	public static final int risk_safe_text_color = 2131230810;
	public static final int risk_text_selected_color = 2131230806;

	/**
	 * scan_size_txt_red_color (2131230869) through scan_status_txt_color (2131230872) are
	 * consecutive. The two quick_clear_scan fields above sit at 2131230866 and 2131230867, between
	 * the widget_ values.
	 */
	public static final int scan_info_txt_color = 2131230871;
	public static final int scan_size_txt_green_color = 2131230870;
	public static final int scan_size_txt_red_color = 2131230869;
	public static final int scan_status_txt_color = 2131230872;
	public static final int security_background = 2131230782;
	public static final int security_fontcolor = 2131230783;
	public static final int security_fontcolorSecondary = 2131230784;

	public static final int select_bg = 2131230803;

	public static final int selected_item_bkg_color = 2131230833;

	public static final int shadowcolor = 2131230856;
	/**
	 * The storage_ fields occupy 2131230912 to 2131230931 with no gap. The twelve chart colours
	 * take 2131230918 to 2131230929, the histogram pair 2131230930 and 2131230931, and the info
	 * and size-info fields 2131230912 to 2131230917.
	 */
	public static final int storage_chart_ava = 2131230928;
	public static final int storage_chart_blue = 2131230923;
	public static final int storage_chart_green = 2131230920;

	public static final int storage_chart_grey = 2131230922;
	public static final int storage_chart_light_blue = 2131230924;
	public static final int storage_chart_light_grey = 2131230925;
	public static final int storage_chart_music = 2131230929;
	public static final int storage_chart_others = 2131230927;
	public static final int storage_chart_pictures = 2131230926;
	public static final int storage_chart_red = 2131230919;
	public static final int storage_chart_violet = 2131230921;
	public static final int storage_chart_yellow = 2131230918;
	public static final int storage_histogram_high = 2131230931;
	public static final int storage_histogram_normal = 2131230930;
	public static final int storage_info_gray = 2131230912;
	public static final int storage_info_title = 2131230913;
	public static final int storage_size_info_higt = 2131230916;
	public static final int storage_size_info_low = 2131230917;
	public static final int storage_size_info_normal = 2131230915;
	public static final int storage_size_info_title = 2131230914;
	public static final int subtitle_font_color = 2131230753;
	public static final int swipe_left_bg = 2131230876;
	public static final int swipe_right_bg = 2131230877;
	public static final int switch_item_disabled_text_color = 2131230940;
	public static final int switch_item_enabled_text_color = 2131230939;
	public static final int sys_cache_item_bkg = 2131230839;
	/**
	 * The tab_ fields are spread out. tab_normal_font_color and tab_pressed_font_color are
	 * 2131230754 and 2131230755, tab_bg_color through tab_line_color are 2131230789 to 2131230792,
	 * and tab_textcolor_selector is 2131230984.
	 */
	public static final int tab_bg_color = 2131230789;
	public static final int tab_line_color = 2131230792;
	public static final int tab_normal_font_color = 2131230754;
	public static final int tab_pressed_font_color = 2131230755;
	public static final int tab_text_color_dark = 2131230790;
	public static final int tab_text_color_light = 2131230791;
	public static final int tab_textcolor_selector = 2131230984;
	public static final int task_bg_gray = 2131230797;
	public static final int textBlack = 2131230726;
	public static final int textColorIconOverlay = 2131230811;
	public static final int textColorIconOverlayShadow = 2131230812;
	/**
	 * textColorPrimary (2131230721) and textColorSecondary (2131230722) sit just above white_bg at
	 * the bottom of the range. The other textColor fields lie between 2131230725 and 2131230733,
	 * or at 2131230811 and 2131230812.
	 */
	public static final int textColorPrimary = 2131230721;
	public static final int textColorPrimaryDark = 2131230731;
	public static final int textColorSecondary = 2131230722;
	public static final int textColorSecondaryContent = 2131230725;
	public static final int textColorSecondaryDark = 2131230732;
	public static final int textColorTrafficHandbookTitle = 2131230733;
	public static final int textGray = 2131230727;
	public static final int textRed = 2131230728;
	public static final int text_blue = 2131230825;
	public static final int text_gray = 2131230822;
	public static final int text_gray2 = 2131230823;
	public static final int text_gray3 = 2131230824;
	
	public static final int text_light_blue = 2131230748;
	public static final int text_link_color = 2131230845;
	public static final int tip_bg_yellow = 2131230838;
	public static final int tip_press_bkg = 2131230844;
	public static final int title_font_color = 2131230752;
	public static final int tou_ming = 2131230772;

	/**
	 * The traffic_ fields are not contiguous: traffic_headlayout_text_color is 2131230735 while
	 * traffic_setting_text_color is 2131230804. trafficbackgroundcolor, written without
	 * underscores, is a separate field at 2131230770.
	 */
	public static final int traffic_background = 2131230760;
	public static final int traffic_fen_ge_xian = 2131230771;
	public static final int traffic_headlayout_text_color = 2131230735;
	public static final int traffic_new_bg = 2131230763;
	public static final int traffic_setting_disable_text_color = 2131230805;
	public static final int traffic_setting_text_color = 2131230804;
	public static final int traffic_sheng_yu_icon = 2131230766;

	public static final int traffic_softlist_tab_color = 2131230736;
	public static final int traffic_tab_pressed = 2131230767;
	public static final int traffic_tab_unfocused = 2131230761;
	public static final int traffic_tab_widget_not_focus = 2131230765;
	public static final int traffic_tou_ming_color = 2131230759;
	public static final int trafficbackgroundcolor = 2131230770;
	/**
	 * transparent (2131230796), tou_ming (2131230772), half_tou_ming (2131230773) and
	 * traffic_tou_ming_color (2131230759) are four distinct values.
	 */
	public static final int transparent = 2131230796;
	public static final int unread_bgcolor = 2131230778;
	public static final int white = 2131230746;
	public static final int white_bg = 2131230720;

	/**
	 * widget_ and wiget_ are different prefixes with separate values. widget_free_default through
	 * widget_used_black take 2131230862 to 2131230865, widget_main_tab_button_bg takes 2131230868,
	 * and the six wiget_ fields take 2131230846 to 2131230851.
	 */
	public static final int widget_free_black = 2131230864;
	public static final int widget_free_default = 2131230862;
	public static final int widget_main_tab_button_bg = 2131230868;
	public static final int widget_used_black = 2131230865;
	public static final int widget_used_default = 2131230863;
	
	public static final int wiget_bg_centercolor = 2131230849;
	public static final int wiget_bg_emdcolor = 2131230850;
	public static final int wiget_bg_startcolor = 2131230851;
	public static final int wiget_progress_centercolor = 2131230846;
	public static final int wiget_progress_emdcolor = 2131230847;
	public static final int wiget_progress_startcolor = 2131230848;
	public static final int yellow = 2131230852;
	public static final int yongchao_blue = 2131230901;
	public static final int yuanpan = 2131230762;
	/**
	 * worldcup_tab_text_color holds the highest value in the class, 2131230985, and is the only
	 * field here written without spaces around the equals sign.
	 */
	public static final int worldcup_tab_text_color=2131230985;



}
