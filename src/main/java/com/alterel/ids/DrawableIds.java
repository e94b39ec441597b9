/*
 * Defines 496 named int constants and nothing else, with no methods and no mutable state, so other
 * code reads them only as plain int values. From about_edit_background through worldcup_tab_bg the
 * names are in ascending character order, and the values rise by one at each step from 2130837504.
 * The last four declarations fall outside that sorted run. Across all 496 entries the values fill
 * 2130837504 through 2130837999 with no gaps and no repeats.
 */
package com.alterel.ids;

/**
 * Every field is a static final int initialised from a literal, which makes it a Java constant
 * variable. The compiler therefore copies the number into each class that reads it rather than
 * linking to this field at run time. If a value here changes but a class that uses it is not
 * recompiled, that class keeps the old number.
 */
public final class DrawableIds {

    /**
     * 2130837504 is 0x7F020000, so the low sixteen bits start at zero here and count the entry's
     * position in the sorted run. Example: arrow is 26 places after this entry, so its value is
     * 2130837504 + 26 = 2130837530, which matches its declaration.
     */
    public static final int about_edit_background = 2130837504;
    public static final int about_edit_focused = 2130837505;
    public static final int about_edit_normal = 2130837506;
    public static final int about_new_point = 2130837507;
    public static final int activity_bottom_bg = 2130837508;
    public static final int activity_top_bg = 2130837509;
    /**
     * Sorting is by character code, and underscore (0x5F) comes before every lower-case letter.
     * That is why add_game_icon and add_icon_normal sort ahead of anything that starts with
     * "adda".
     */
    public static final int add_game_icon = 2130837510;
    /**
     * The _normal and _press variants of one icon sort next to each other, so they get
     * neighbouring values: 2130837511 and 2130837512.
     */
    public static final int add_icon_normal = 2130837511;
    public static final int add_icon_press = 2130837512;
    public static final int alarm_active = 2130837513;
    public static final int alarm_normal = 2130837514;
    public static final int app_drawer_icon = 2130837515;
    public static final int app_drawer_item_selector = 2130837516;
    public static final int app_drawer_selector = 2130837517;
    public static final int app_hot = 2130837518;
    public static final int app_new = 2130837519;
    /**
     * The three app_setting_left names take 2130837520 to 2130837522, and the three
     * app_setting_right names take 2130837525 to 2130837527. The gap and shadow entries sort
     * between the two groups, which is why they are split.
     */
    public static final int app_setting_left = 2130837520;
    public static final int app_setting_left_normal = 2130837521;
    public static final int app_setting_left_press = 2130837522;
    public static final int app_setting_list_gap = 2130837523;
    public static final int app_setting_list_shadow = 2130837524;
    public static final int app_setting_right = 2130837525;
    public static final int app_setting_right_normal = 2130837526;
    public static final int app_setting_right_press = 2130837527;
    /**
     * appd_icon_n sorts after every app_setting name because underscore is lower than 'd'. For the
     * same reason bottom_button_bar_pressed comes before bottombar_background further down.
     */
    public static final int appd_icon_n = 2130837528;
    public static final int appd_icon_p = 2130837529;
    public static final int arrow = 2130837530;
    public static final int bottom_button_bar = 2130837531;
    public static final int bottom_button_bar_normal = 2130837532;
    public static final int bottom_button_bar_pressed = 2130837533;
    public static final int bottombar_background = 2130837534;
    public static final int broken_file_icon = 2130837535;
    public static final int browser_delete_item_normal = 2130837536;
    public static final int browser_delete_item_pressed = 2130837537;
    /**
     * The six btn_bottom names run from 2130837538 to 2130837543. btn_bottom_last and its variants
     * sit inside that run, ahead of btn_bottom_normal, because 'l' sorts before 'n'.
     */
    public static final int btn_bottom = 2130837538;
    public static final int btn_bottom_last = 2130837539;
    public static final int btn_bottom_last_normal = 2130837540;
    public static final int btn_bottom_last_pressed = 2130837541;
    public static final int btn_bottom_normal = 2130837542;
    public static final int btn_bottom_pressed = 2130837543;
    public static final int bubble_up_right_bg = 2130837544;
    public static final int cancel_button = 2130837545;
    /**
     * The page up and down icons and their _hover forms take four neighbouring values, 2130837546
     * to 2130837549. Down sorts before up because 'd' is lower than 'u'.
     */
    public static final int change_page_down_icon = 2130837546;
    public static final int change_page_down_icon_hover = 2130837547;
    public static final int change_page_up_icon = 2130837548;
    public static final int change_page_up_icon_hover = 2130837549;
    public static final int choose_app_item_selector = 2130837550;
    public static final int choose_app_sort_bg = 2130837551;
    public static final int choose_app_sort_checked_icon = 2130837552;
    public static final int choose_app_sort_icon = 2130837553;
    public static final int choose_app_sort_icon_press = 2130837554;
    public static final int choose_app_sort_menu_bg = 2130837555;
    public static final int clean_cache_button_image = 2130837556;
    public static final int clean_cache_button_image_bg_normal = 2130837557;
    public static final int clean_title_background_img = 2130837558;
    /**
     * The eight cmlocker_ entries fill 2130837559 to 2130837566. Within them, the _1 and _2 forms
     * sort before the _miui forms because digits come before letters.
     */
    public static final int cmlocker_notifi_intro_miui_china = 2130837559;
    public static final int cmlocker_notifi_intro_miui_en = 2130837560;
    public static final int cmlocker_privilege_intro_1_china = 2130837561;
    public static final int cmlocker_privilege_intro_1_eng = 2130837562;
    public static final int cmlocker_privilege_intro_2_china = 2130837563;
    public static final int cmlocker_privilege_intro_2_eng = 2130837564;
    public static final int cmlocker_privilege_intro_miui_china = 2130837565;
    public static final int cmlocker_privilege_intro_miui_en = 2130837566;
    public static final int cmlocker_setting_yellowlist_bg = 2130837567;
    public static final int cover_close_btn = 2130837568;
    public static final int cover_setting = 2130837569;
    public static final int cover_toolbox_icon = 2130837570;
    public static final int cover_toolbox_item_bg_selector = 2130837571;
    public static final int dashed = 2130837572;
    public static final int default_icon = 2130837573;
    public static final int des_btn_normal = 2130837574;
    public static final int des_btn_pressed = 2130837575;
    public static final int des_button_bg = 2130837576;
    public static final int dialog_bg = 2130837577;
    public static final int dialog_button_bg = 2130837578;
    public static final int dialog_left_button_bg = 2130837579;
    public static final int dialog_locker_blue_btn_selector = 2130837580;
    public static final int dialog_locker_gray_btn_selector = 2130837581;
    /**
     * The dialog_progress group runs 2130837582 to 2130837586. dialog_progress_rect_bg
     * (2130837584) sorts ahead of dialog_progress_rectangle (2130837586) because underscore is
     * lower than 'a'.
     */
    public static final int dialog_progress_circle = 2130837582;
    public static final int dialog_progress_circle_bg = 2130837583;
    public static final int dialog_progress_rect_bg = 2130837584;
    public static final int dialog_progress_rect_fg = 2130837585;
    public static final int dialog_progress_rectangle = 2130837586;
    public static final int dialog_right_button_bg = 2130837587;
    public static final int dialog_right_button_warning_bg = 2130837588;
    public static final int dialog_right_button_warning_bg_normal = 2130837589;
    public static final int dialog_right_button_warning_bg_pressed = 2130837590;
    public static final int dialog_title_bg = 2130837591;
    public static final int dialog_title_divider_line = 2130837592;
    public static final int empty_box_icon = 2130837593;
    public static final int fav_icon_normal = 2130837594;
    public static final int fav_icon_press = 2130837595;
    public static final int feedback_add_bg = 2130837596;
    /**
     * The four float_ intro images take 2130837597 to 2130837600. The _2_ forms come first because
     * '2' sorts before 'c'. floatingwindown_blueline_progressbar follows at 2130837601 because
     * "float_" sorts before "floati".
     */
    public static final int float_miui_intro_2_chinese = 2130837597;
    public static final int float_miui_intro_2_en = 2130837598;
    public static final int float_miui_intro_chinese = 2130837599;
    public static final int float_miui_intro_english = 2130837600;
    public static final int floatingwindown_blueline_progressbar = 2130837601;
    public static final int game_box_icon = 2130837602;
    public static final int game_checked = 2130837603;
    public static final int game_unchecked = 2130837604;
    public static final int gamebox_black_bg = 2130837605;
    public static final int gap_normal = 2130837606;
    public static final int gap_press = 2130837607;
    public static final int guide_bottom_btn_alpha_bg = 2130837608;
    public static final int guide_bottom_btn_normal_bg = 2130837609;
    public static final int guide_bottom_btn_press_bg = 2130837610;
    public static final int guide_button_selector = 2130837611;
    public static final int guide_start_btn_selector = 2130837612;
    public static final int guide_tv_selector = 2130837613;
    public static final int heater_bg = 2130837614;
    public static final int help_feedback_icon_hdpi = 2130837615;
    public static final int help_feedback_icon_press_hdpi = 2130837616;
    public static final int help_tip_bg = 2130837617;
    public static final int hiddenapps_add_app_selector = 2130837618;
    public static final int hiddenapps_button_add_app_normal = 2130837619;
    public static final int hiddenapps_button_add_app_press = 2130837620;
    public static final int hiddenapps_settings_box_bg = 2130837621;
    public static final int history_title_bg = 2130837622;
    public static final int ic_security_checkbox_checked = 2130837623;
    public static final int ic_security_checkbox_unchecked = 2130837624;
    public static final int icon_junk_adv = 2130837625;
    public static final int icon_view_background = 2130837626;
    public static final int image_checkbox = 2130837627;
    public static final int image_delete = 2130837628;
    public static final int image_delete_normal = 2130837629;
    public static final int image_delete_pressed = 2130837630;
    public static final int install_cm_guide_bg = 2130837631;
    public static final int junk_scan_status_finish = 2130837632;
    /**
     * The eight kmob_loading_bg_big frames take consecutive values from 2130837633. Frame n is
     * therefore 2130837633 + (n - 1). Example: frame 06 is 2130837633 + 5 = 2130837638.
     */
    public static final int kmob_loading_bg_big_01 = 2130837633;
    public static final int kmob_loading_bg_big_02 = 2130837634;
    public static final int kmob_loading_bg_big_03 = 2130837635;
    public static final int kmob_loading_bg_big_04 = 2130837636;
    public static final int kmob_loading_bg_big_05 = 2130837637;
    public static final int kmob_loading_bg_big_06 = 2130837638;
    public static final int kmob_loading_bg_big_07 = 2130837639;
    public static final int kmob_loading_bg_big_08 = 2130837640;
    public static final int line_about_divider = 2130837641;
    public static final int list_group_bg = 2130837642;
    public static final int list_group_bg_press = 2130837643;
    /**
     * loading sorts before its numbered frames because it is a prefix of them. loading_big_01
     * through loading_big_08 then take 2130837645 through 2130837652. For frame n that gives
     * 2130837644 + n, so frame 08 is 2130837652.
     */
    public static final int loading = 2130837644;
    public static final int loading_big_01 = 2130837645;
    public static final int loading_big_02 = 2130837646;
    public static final int loading_big_03 = 2130837647;
    public static final int loading_big_04 = 2130837648;
    public static final int loading_big_05 = 2130837649;
    public static final int loading_big_06 = 2130837650;
    public static final int loading_big_07 = 2130837651;
    public static final int loading_big_08 = 2130837652;
    /**
     * The recent and wildcard icon groups each take three values: the base name, then _active,
     * then _normal. recent occupies 2130837653 to 2130837655, and wildcard occupies 2130837656 to
     * 2130837658.
     */
    public static final int locker_appbox_icon_recent = 2130837653;
    public static final int locker_appbox_icon_recent_active = 2130837654;
    public static final int locker_appbox_icon_recent_normal = 2130837655;
    public static final int locker_appbox_icon_wildcard = 2130837656;
    public static final int locker_appbox_icon_wildcard_active = 2130837657;
    public static final int locker_appbox_icon_wildcard_normal = 2130837658;
    public static final int locker_bgselection_pop_bkg = 2130837659;
    public static final int locker_bgselection_title_background_img = 2130837660;
    public static final int locker_menu_bg = 2130837661;
    public static final int locker_menu_gap = 2130837662;
    public static final int locker_menu_item_selector = 2130837663;
    public static final int lockscreen_airplanemode_icon = 2130837664;
    public static final int lockscreen_arrow_right = 2130837665;
    public static final int lockscreen_arrow_up = 2130837666;
    /**
     * The base _anim entry sorts ahead of its numbered _icon_ frames, so the frames directly
     * follow it. For bigsnow the anim entry is 2130837667 and icons 1 to 3 are 2130837668 to
     * 2130837670. The cloudy, fog, lightrain, moderatersnow, snow and sunny groups follow the same
     * layout.
     */
    public static final int lockscreen_bigsnow_big_anim = 2130837667;
    public static final int lockscreen_bigsnow_big_icon_1 = 2130837668;
    public static final int lockscreen_bigsnow_big_icon_2 = 2130837669;
    public static final int lockscreen_bigsnow_big_icon_3 = 2130837670;
    public static final int lockscreen_camera_icon_normal = 2130837671;
    public static final int lockscreen_camera_icon_press = 2130837672;
    public static final int lockscreen_close_icon_normal = 2130837673;
    public static final int lockscreen_close_icon_press = 2130837674;
    public static final int lockscreen_cloudy_big_anim = 2130837675;
    public static final int lockscreen_cloudy_big_icon_1 = 2130837676;
    public static final int lockscreen_cloudy_big_icon_2 = 2130837677;
    public static final int lockscreen_cloudy_big_icon_3 = 2130837678;
    /**
     * cloudy_night sorts after cloudy_big and before cloudy_small. It takes 2130837679 to
     * 2130837682, between cloudy_big_icon_3 (2130837678) and cloudy_small_icon (2130837683).
     */
    public static final int lockscreen_cloudy_night_big_anim = 2130837679;
    public static final int lockscreen_cloudy_night_big_icon_1 = 2130837680;
    public static final int lockscreen_cloudy_night_big_icon_2 = 2130837681;
    public static final int lockscreen_cloudy_night_big_icon_3 = 2130837682;
    public static final int lockscreen_cloudy_small_icon = 2130837683;
    public static final int lockscreen_detail_bkg = 2130837684;
    public static final int lockscreen_detail_bkg_press = 2130837685;
    public static final int lockscreen_detail_line = 2130837686;
    public static final int lockscreen_detail_loading = 2130837687;
    public static final int lockscreen_dialog_bkg = 2130837688;
    /**
     * The fifteen lockscreen_disaster_ icons fill 2130837689 through 2130837703 in name order.
     * Adding another one in the middle of this sorted block would shift the numbers of every later
     * entry.
     */
    public static final int lockscreen_disaster_coldwave_icon = 2130837689;
    public static final int lockscreen_disaster_default_icon = 2130837690;
    public static final int lockscreen_disaster_drought_icon = 2130837691;
    public static final int lockscreen_disaster_fire_icon = 2130837692;
    public static final int lockscreen_disaster_flood_icon = 2130837693;
    public static final int lockscreen_disaster_fog_icon = 2130837694;
    public static final int lockscreen_disaster_frost_icon = 2130837695;
    public static final int lockscreen_disaster_hightemperature_icon = 2130837696;
    public static final int lockscreen_disaster_rain_icon = 2130837697;
    public static final int lockscreen_disaster_sandstorms_icon = 2130837698;
    public static final int lockscreen_disaster_snow_icon = 2130837699;
    public static final int lockscreen_disaster_thunderbolt_icon = 2130837700;
    public static final int lockscreen_disaster_tornado_icon = 2130837701;
    public static final int lockscreen_disaster_typhoon_icon = 2130837702;
    public static final int lockscreen_disaster_wind_icon = 2130837703;
    /**
     * dot_icon sorts before dotorange_icon because underscore is lower than 'o', so they get
     * 2130837704 and 2130837705.
     */
    public static final int lockscreen_dot_icon = 2130837704;
    public static final int lockscreen_dotorange_icon = 2130837705;
    public static final int lockscreen_excalmatory_icon = 2130837706;
    public static final int lockscreen_fog_big_anim = 2130837707;
    public static final int lockscreen_fog_big_icon_1 = 2130837708;
    public static final int lockscreen_fog_big_icon_2 = 2130837709;
    public static final int lockscreen_fog_big_icon_3 = 2130837710;
    public static final int lockscreen_fog_small_icon = 2130837711;
    public static final int lockscreen_freezingrain_big_icon = 2130837712;
    public static final int lockscreen_freezingrain_small_icon = 2130837713;
    public static final int lockscreen_goarrow_icon = 2130837714;
    public static final int lockscreen_guide_buttom_alpha = 2130837715;
    public static final int lockscreen_guide_buttom_normal = 2130837716;
    public static final int lockscreen_guide_buttom_press = 2130837717;
    public static final int lockscreen_guide_phone = 2130837718;
    public static final int lockscreen_guide_phone_cmbkg = 2130837719;
    public static final int lockscreen_guide_phone_highlight = 2130837720;
    public static final int lockscreen_guide_phone_phonebkg = 2130837721;
    public static final int lockscreen_guide_phone_weather = 2130837722;
    public static final int lockscreen_guide_phone_weather_en = 2130837723;
    public static final int lockscreen_guide_slideright_arrow = 2130837724;
    public static final int lockscreen_guide_slideright_circle = 2130837725;
    public static final int lockscreen_guide_slideunlock_arrow = 2130837726;
    public static final int lockscreen_guide_slideup_arrow = 2130837727;
    public static final int lockscreen_guide_slideup_circle_in = 2130837728;
    public static final int lockscreen_guide_slideup_circle_out = 2130837729;
    public static final int lockscreen_hail_big_icon = 2130837730;
    public static final int lockscreen_hail_small_icon = 2130837731;
    public static final int lockscreen_haze_big_icon = 2130837732;
    public static final int lockscreen_haze_small_icon = 2130837733;
    public static final int lockscreen_heavyrain_big_icon = 2130837734;
    public static final int lockscreen_heavyrain_small_icon = 2130837735;
    public static final int lockscreen_heavysnow_small_icon = 2130837736;
    /**
     * The humidity icons sort as text rather than as numbers: _0 is 2130837737, _100 is 2130837738
     * and _50 is 2130837739. A larger suffix therefore does not mean a larger value.
     */
    public static final int lockscreen_humidity_0_icon = 2130837737;
    public static final int lockscreen_humidity_100_icon = 2130837738;
    public static final int lockscreen_humidity_50_icon = 2130837739;
    public static final int lockscreen_lightrain_big_anim = 2130837740;
    public static final int lockscreen_lightrain_big_icon_1 = 2130837741;
    public static final int lockscreen_lightrain_big_icon_2 = 2130837742;
    public static final int lockscreen_lightrain_big_icon_3 = 2130837743;
    public static final int lockscreen_lightrain_small_icon = 2130837744;
    public static final int lockscreen_lightsnow_small_icon = 2130837745;
    public static final int lockscreen_mask_below = 2130837746;
    public static final int lockscreen_mask_up = 2130837747;
    public static final int lockscreen_message_line_white = 2130837748;
    public static final int lockscreen_meun_bkg = 2130837749;
    public static final int lockscreen_meun_selected = 2130837750;
    public static final int lockscreen_moderaterain_big_icon = 2130837751;
    public static final int lockscreen_moderaterain_small_icon = 2130837752;
    /**
     * moderaterain sorts before moderatersnow, which sorts before moderatesnow, because the names
     * first differ at 'a' against 's' and then 'r' against 's'. That is why the small moderatesnow
     * icon (2130837757) comes after the moderatersnow frames.
     */
    public static final int lockscreen_moderatersnow_big_anim = 2130837753;
    public static final int lockscreen_moderatersnow_big_icon_1 = 2130837754;
    public static final int lockscreen_moderatersnow_big_icon_2 = 2130837755;
    public static final int lockscreen_moderatersnow_big_icon_3 = 2130837756;
    public static final int lockscreen_moderatesnow_small_icon = 2130837757;
    public static final int lockscreen_overcast_big_icon = 2130837758;
    public static final int lockscreen_overcast_small_icon = 2130837759;
    public static final int lockscreen_popmenu_select_icon = 2130837760;
    public static final int lockscreen_popmenu_selected_icon = 2130837761;
    public static final int lockscreen_popup_buttom_blue_normal = 2130837762;
    public static final int lockscreen_popup_buttom_blue_selected = 2130837763;
    public static final int lockscreen_popup_buttom_white_normal = 2130837764;
    public static final int lockscreen_popup_buttom_white_selected = 2130837765;
    public static final int lockscreen_position_icon = 2130837766;
    public static final int lockscreen_sandstorm_big_icon = 2130837767;
    public static final int lockscreen_sandstorm_small_icon = 2130837768;
    public static final int lockscreen_setting_delete_icon_normal = 2130837769;
    public static final int lockscreen_setting_delete_icon_press = 2130837770;
    public static final int lockscreen_setting_delete_selector = 2130837771;
    public static final int lockscreen_setting_icon_normal = 2130837772;
    public static final int lockscreen_setting_icon_press = 2130837773;
    public static final int lockscreen_setting_line = 2130837774;
    public static final int lockscreen_setting_position_icon = 2130837775;
    public static final int lockscreen_setting_search_bkg = 2130837776;
    public static final int lockscreen_setting_search_icon = 2130837777;
    public static final int lockscreen_settingbox_seach_bkg = 2130837778;
    public static final int lockscreen_shower_big_icon = 2130837779;
    public static final int lockscreen_shower_night_big_icon = 2130837780;
    public static final int lockscreen_shower_small_icon = 2130837781;
    public static final int lockscreen_slipright_icon = 2130837782;
    /**
     * Snow has six frames instead of three. The anim entry is 2130837783 and icons 1 to 6 are
     * 2130837784 to 2130837789, so frame n is 2130837783 + n.
     */
    public static final int lockscreen_snow_big_anim = 2130837783;
    public static final int lockscreen_snow_big_icon_1 = 2130837784;
    public static final int lockscreen_snow_big_icon_2 = 2130837785;
    public static final int lockscreen_snow_big_icon_3 = 2130837786;
    public static final int lockscreen_snow_big_icon_4 = 2130837787;
    public static final int lockscreen_snow_big_icon_5 = 2130837788;
    public static final int lockscreen_snow_big_icon_6 = 2130837789;
    public static final int lockscreen_sunny_big_anim = 2130837790;
    public static final int lockscreen_sunny_big_icon_1 = 2130837791;
    public static final int lockscreen_sunny_big_icon_2 = 2130837792;
    public static final int lockscreen_sunny_big_icon_3 = 2130837793;
    public static final int lockscreen_sunny_night_big_anim = 2130837794;
    public static final int lockscreen_sunny_night_big_icon_1 = 2130837795;
    public static final int lockscreen_sunny_night_big_icon_2 = 2130837796;
    public static final int lockscreen_sunny_night_big_icon_3 = 2130837797;
    public static final int lockscreen_sunny_small_icon = 2130837798;
    public static final int lockscreen_thunderstorm_big_icon = 2130837799;
    public static final int lockscreen_thunderstorm_small_icon = 2130837800;
    public static final int lockscreen_tips_bg = 2130837801;
    public static final int lockscreen_tips_icon = 2130837802;
    public static final int lockscreen_tool_icon_normal = 2130837803;
    public static final int lockscreen_tool_icon_press = 2130837804;
    public static final int lockscreen_weather_bg = 2130837805;
    /**
     * whatsnew_app suffixes also sort as text: 1 to 9 take 2130837806 to 2130837814, and 90, 91
     * and 92 follow at 2130837815 to 2130837817. Adding 10 would place it between 1 and 2 and
     * renumber everything after it.
     */
    public static final int lockscreen_whatsnew_app_1 = 2130837806;
    public static final int lockscreen_whatsnew_app_2 = 2130837807;
    public static final int lockscreen_whatsnew_app_3 = 2130837808;
    public static final int lockscreen_whatsnew_app_4 = 2130837809;
    public static final int lockscreen_whatsnew_app_5 = 2130837810;
    public static final int lockscreen_whatsnew_app_6 = 2130837811;
    public static final int lockscreen_whatsnew_app_7 = 2130837812;
    public static final int lockscreen_whatsnew_app_8 = 2130837813;
    public static final int lockscreen_whatsnew_app_9 = 2130837814;
    public static final int lockscreen_whatsnew_app_90 = 2130837815;
    public static final int lockscreen_whatsnew_app_91 = 2130837816;
    public static final int lockscreen_whatsnew_app_92 = 2130837817;
    public static final int lockscreen_whatsnew_bkg = 2130837818;
    public static final int lockscreen_whatsnew_checkbox_box = 2130837819;
    public static final int lockscreen_whatsnew_checkbox_check = 2130837820;
    public static final int lockscreen_whatsnew_line = 2130837821;
    public static final int lockscreen_whatsnew_line_shadow = 2130837822;
    public static final int lockscreen_wind_big_icon = 2130837823;
    public static final int lockscreen_wind_small_icon = 2130837824;
    public static final int lockscreen_windspeed_icon = 2130837825;
    /**
     * logo follows every lockscreen_ name because "loc" sorts before "log". Its value is
     * 2130837826.
     */
    public static final int logo = 2130837826;
    public static final int main_btn_background_selector = 2130837827;
    public static final int main_btn_splite_vertical = 2130837828;
    public static final int main_icon = 2130837829;
    public static final int main_icon_36 = 2130837830;
    public static final int more_icon = 2130837831;
    /**
     * Each music control has three neighbouring values in the order base, _bg, _press. next is
     * 2130837832 to 2130837834, pause is 2130837835 to 2130837837, play is 2130837838 to
     * 2130837840 and previous is 2130837841 to 2130837843.
     */
    public static final int music_control_next = 2130837832;
    public static final int music_control_next_bg = 2130837833;
    public static final int music_control_next_press = 2130837834;
    public static final int music_control_pause = 2130837835;
    public static final int music_control_pause_bg = 2130837836;
    public static final int music_control_pause_press = 2130837837;
    public static final int music_control_play = 2130837838;
    public static final int music_control_play_bg = 2130837839;
    public static final int music_control_play_press = 2130837840;
    public static final int music_control_previous = 2130837841;
    public static final int music_control_previous_bg = 2130837842;
    public static final int music_control_previous_press = 2130837843;
    public static final int my_btn_check = 2130837844;
    public static final int notif_color_logo = 2130837845;
    public static final int notify_delete = 2130837846;
    /**
     * The np_ entries fill 2130837847 through 2130837864. np_icon_setting_btn_selector
     * (2130837856) sorts before np_icon_setting_press (2130837857) because 'b' is lower than 'p'.
     */
    public static final int np_back = 2130837847;
    public static final int np_horizontal_separator = 2130837848;
    public static final int np_icon_clear_all = 2130837849;
    public static final int np_icon_clear_all_btn_selector = 2130837850;
    public static final int np_icon_clear_all_press = 2130837851;
    public static final int np_icon_phone_normal = 2130837852;
    public static final int np_icon_phone_press = 2130837853;
    public static final int np_icon_phone_selector = 2130837854;
    public static final int np_icon_setting = 2130837855;
    public static final int np_icon_setting_btn_selector = 2130837856;
    public static final int np_icon_setting_press = 2130837857;
    public static final int np_mask_black = 2130837858;
    public static final int np_mask_white = 2130837859;
    public static final int np_message = 2130837860;
    public static final int np_phone = 2130837861;
    public static final int np_phone_message = 2130837862;
    public static final int np_topbar_black = 2130837863;
    public static final int np_topbar_white = 2130837864;
    public static final int open_folder = 2130837865;
    public static final int operation_button_background = 2130837866;
    public static final int operation_button_pressed = 2130837867;
    public static final int popup_bg = 2130837868;
    public static final int popup_window_bkg = 2130837869;
    public static final int proc_detail_frame = 2130837870;
    public static final int pst_tab_background = 2130837871;
    public static final int rate_stars_pressed = 2130837872;
    public static final int remote_button = 2130837873;
    public static final int remote_button_bg = 2130837874;
    public static final int remote_button_pressed = 2130837875;
    public static final int remove_btn_bj_normal = 2130837876;
    public static final int remove_btn_bj_press = 2130837877;
    public static final int remove_btn_state = 2130837878;
    public static final int sadface_hdpi = 2130837879;
    public static final int scroll_thumb = 2130837880;
    public static final int setting_city_item_selector = 2130837881;
    public static final int setting_delete_btn_selector = 2130837882;
    public static final int setting_header_bg = 2130837883;
    public static final int setting_list_item_background_selector = 2130837884;
    /**
     * setting_off and setting_on are neighbours at 2130837885 and 2130837886, because "of" sorts
     * before "on".
     */
    public static final int setting_off = 2130837885;
    public static final int setting_on = 2130837886;
    public static final int setting_option_bkg = 2130837887;
    public static final int setting_option_btn = 2130837888;
    public static final int setting_option_text_color_selector = 2130837889;
    public static final int setting_tick = 2130837890;
    public static final int setting_tick_uncheck = 2130837891;
    public static final int star = 2130837892;
    public static final int suggestion_drag_bg = 2130837893;
    public static final int suggestion_drag_bg_big = 2130837894;
    public static final int suggestion_selected_bg = 2130837895;
    public static final int tab_bg_active = 2130837896;
    public static final int tab_bg_normal = 2130837897;
    public static final int tab_bg_press = 2130837898;
    public static final int tab_pressed = 2130837899;
    public static final int tab_pressed_xml = 2130837900;
    public static final int task_dialog_dashed_repeat_bg = 2130837901;
    public static final int task_num_bg = 2130837902;
    public static final int tip_background = 2130837903;
    public static final int tip_logo = 2130837904;
    public static final int title_btn_bg = 2130837905;
    public static final int title_btn_left_selector = 2130837906;
    public static final int title_btn_to_feedback_selector = 2130837907;
    public static final int title_ensure_btn = 2130837908;
    public static final int title_ensure_press = 2130837909;
    public static final int title_left_btn_pressed_bg = 2130837910;
    /**
     * The toolbox_icon_ names run from 2130837911 (airplane_off) to 2130837948 (wifi_on). An _off
     * form sorts before its _on form, so for a pair that has both, the on value is the off value
     * plus one.
     */
    public static final int toolbox_icon_airplane_off = 2130837911;
    public static final int toolbox_icon_airplane_on = 2130837912;
    public static final int toolbox_icon_alarm = 2130837913;
    public static final int toolbox_icon_bluetooth_off = 2130837914;
    public static final int toolbox_icon_bluetooth_on = 2130837915;
    /**
     * bright_off and bright_on (2130837916 and 2130837917) sort before bring_high and bring_low
     * (2130837918 and 2130837919), because at the fifth letter 'h' is lower than 'n'.
     */
    public static final int toolbox_icon_bright_off = 2130837916;
    public static final int toolbox_icon_bright_on = 2130837917;
    public static final int toolbox_icon_bring_high = 2130837918;
    public static final int toolbox_icon_bring_low = 2130837919;
    public static final int toolbox_icon_calculator = 2130837920;
    public static final int toolbox_icon_data_normal = 2130837921;
    public static final int toolbox_icon_data_off = 2130837922;
    public static final int toolbox_icon_data_on = 2130837923;
    public static final int toolbox_icon_flashlight_off = 2130837924;
    public static final int toolbox_icon_flashlight_on = 2130837925;
    public static final int toolbox_icon_flip_off = 2130837926;
    public static final int toolbox_icon_flip_on = 2130837927;
    public static final int toolbox_icon_gps_off = 2130837928;
    public static final int toolbox_icon_gps_on = 2130837929;
    public static final int toolbox_icon_haptics = 2130837930;
    public static final int toolbox_icon_haptics_off = 2130837931;
    public static final int toolbox_icon_hotspot_on = 2130837932;
    /**
     * The lock duration icons sort as text rather than by length of time: 10m, 15s, 1m, 2m, 30m,
     * 30s, 5m take 2130837933 through 2130837939. The number alone does not order the durations.
     */
    public static final int toolbox_icon_lock_10m = 2130837933;
    public static final int toolbox_icon_lock_15s = 2130837934;
    public static final int toolbox_icon_lock_1m = 2130837935;
    public static final int toolbox_icon_lock_2m = 2130837936;
    public static final int toolbox_icon_lock_30m = 2130837937;
    public static final int toolbox_icon_lock_30s = 2130837938;
    public static final int toolbox_icon_lock_5m = 2130837939;
    public static final int toolbox_icon_mail = 2130837940;
    public static final int toolbox_icon_message = 2130837941;
    public static final int toolbox_icon_mute = 2130837942;
    public static final int toolbox_icon_phone = 2130837943;
    public static final int toolbox_icon_setting = 2130837944;
    public static final int toolbox_icon_vibration = 2130837945;
    public static final int toolbox_icon_volume = 2130837946;
    public static final int toolbox_icon_wifi_off = 2130837947;
    public static final int toolbox_icon_wifi_on = 2130837948;
    public static final int toolbox_indicator_img = 2130837949;
    public static final int toolbox_item_bg_press = 2130837950;
    public static final int toolbox_progress_bg = 2130837951;
    public static final int toolbox_seekbar_thumb = 2130837952;
    public static final int toolbox_separator = 2130837953;
    public static final int toolsbox_dragbar_normal = 2130837954;
    public static final int toolsbox_dragbar_press = 2130837955;
    public static final int trans_piece = 2130837956;
    public static final int vertical_divider = 2130837957;
    public static final int wallpaper_apply_btn_selector = 2130837958;
    /**
     * The twenty-three wc_ entries fill 2130837959 through 2130837981 in name order.
     * wc_big_algeria comes before wc_bing because 'g' is lower than 'n' at the fourth character.
     */
    public static final int wc_amazon = 2130837959;
    public static final int wc_bbc_sport = 2130837960;
    public static final int wc_big_algeria = 2130837961;
    public static final int wc_bing = 2130837962;
    public static final int wc_cnn = 2130837963;
    public static final int wc_craigslist = 2130837964;
    public static final int wc_ebay = 2130837965;
    public static final int wc_espn = 2130837966;
    public static final int wc_facebook = 2130837967;
    public static final int wc_fifa = 2130837968;
    public static final int wc_goal = 2130837969;
    public static final int wc_google = 2130837970;
    public static final int wc_hint_hint = 2130837971;
    public static final int wc_nba = 2130837972;
    public static final int wc_network_warnning = 2130837973;
    public static final int wc_reload_button = 2130837974;
    public static final int wc_the_guardian = 2130837975;
    public static final int wc_twitter = 2130837976;
    public static final int wc_usa_today = 2130837977;
    public static final int wc_wikipedia = 2130837978;
    public static final int wc_yahoo = 2130837979;
    public static final int wc_yahoo_sports = 2130837980;
    public static final int wc_youtube = 2130837981;
    /**
     * The seven weather_air_quality_ levels are consecutive, so level n is 2130837981 + n.
     * Example: level 4 is 2130837985.
     */
    public static final int weather_air_quality_1 = 2130837982;
    public static final int weather_air_quality_2 = 2130837983;
    public static final int weather_air_quality_3 = 2130837984;
    public static final int weather_air_quality_4 = 2130837985;
    public static final int weather_air_quality_5 = 2130837986;
    public static final int weather_air_quality_6 = 2130837987;
    public static final int weather_air_quality_7 = 2130837988;
    public static final int widget_progress_blue = 2130837989;
    public static final int widget_progress_yellow = 2130837990;
    /**
     * widget_progressbar_background comes after widget_progress_yellow because "widget_progress_"
     * sorts before "widget_progressb". It takes 2130837991.
     */
    public static final int widget_progressbar_background = 2130837991;
    public static final int world_cup_schedule_line = 2130837992;
    public static final int worldcup_bg = 2130837993;
    public static final int worldcup_football = 2130837994;
    /**
     * This is the last entry in the sorted run, at 2130837995, which is 491 above the base.
     */
    public static final int worldcup_tab_bg = 2130837995;
    /**
     * The four declarations from here to the end of the class break the name ordering and are
     * appended after the sorted run. Their values continue above it, starting at 2130837996.
     */
    public static final int drawable_white_bg = 2130837996;
    /**
     * Source order and numeric order differ here. semi_black is 2130837998 and is declared before
     * item_title at 2130837997. Any reading that relies on declaration order rather than value
     * will see the two swapped.
     */
    public static final int semi_black = 2130837998;
    public static final int item_title = 2130837997;
    /**
     * This is the highest value, 2130837999, which is 495 above the base, so the low sixteen bits
     * reach 0x1EF. It lies 16645648 below Integer.MAX_VALUE. Any new constant needs a value
     * outside 2130837504 to 2130837999 to avoid repeating one already here.
     */
    public static final int junk_item_more_pressed_bg = 2130837999;
}
