/*
 * Holds 102 int constants, one per name, with no methods and no instance state. The values run
 * without gaps from 2130903040 to 2130903141 and go up by one for each name in alphabetical order.
 * Each field is a static final int set from a literal, so the Java compiler copies its value into
 * every class that reads it. A changed number therefore reaches those classes only after they are
 * recompiled too.
 */
package com.alterel.ids;

/**
 * Marked final so it cannot be subclassed; callers use only its static fields, and nothing here
 * depends on an instance.
 */
public final class LayoutIds {

    /**
     * This is the lowest value in the class, and each later name takes the previous value plus
     * one. For example, activity_feedback two entries down is 2130903040 + 2 = 2130903042.
     */
    public static final int activity_city_select = 2130903040;

    public static final int activity_cover = 2130903041;

    public static final int activity_feedback = 2130903042;

    public static final int activity_flashlight = 2130903043;

    public static final int activity_install_cm_guide = 2130903044;

    public static final int activity_locker_guide = 2130903045;

    public static final int activity_miui_guide = 2130903046;

    public static final int activity_notification_app_filter = 2130903047;

    public static final int activity_notification_settings_guide = 2130903048;

    public static final int activity_setting = 2130903049;

    public static final int activity_setting_app_filter_detail = 2130903050;

    public static final int activity_setting_game_box = 2130903051;

    public static final int activity_setting_help = 2130903052;

    public static final int activity_setting_hidden_app = 2130903053;

    public static final int activity_setting_language = 2130903054;

    public static final int activity_setting_site_box = 2130903055;

    public static final int activity_status_bar_setting = 2130903056;

    public static final int activity_wallpaper_setting = 2130903057;

    public static final int activity_weather_setting = 2130903058;

    public static final int adapter_choose_apps = 2130903059;

    public static final int adapter_hidden_apps = 2130903060;

    public static final int adapter_locker_filter = 2130903061;

    public static final int bubble_popup_layout = 2130903062;

    /**
     * The value follows only from position: cm_pst__tab is entry 23 counting from 0, so it holds
     * 2130903040 + 23 = 2130903063.
     */
    public static final int cm_pst__tab = 2130903063;

    public static final int cover_app_drag = 2130903064;

    public static final int cover_app_drawer = 2130903065;

    public static final int cover_app_item = 2130903066;

    public static final int cover_back_shield = 2130903067;

    public static final int cover_choose_apps_layout = 2130903068;

    public static final int cover_drag_edit = 2130903069;

    public static final int cover_drag_track = 2130903070;

    public static final int cover_game_item = 2130903071;

    public static final int cover_game_item_miui = 2130903072;

    public static final int cover_game_track = 2130903073;

    public static final int cover_guide_app_item = 2130903074;

    public static final int cover_mode_menu = 2130903075;

    public static final int cover_notification_panel = 2130903076;

    public static final int cover_notification_panel_header = 2130903077;

    public static final int cover_notification_panel_item = 2130903078;

    public static final int cover_notification_settings_guide_item = 2130903079;

    public static final int cover_notification_tips = 2130903080;

    public static final int cover_setting_game_box_item = 2130903081;

    public static final int cover_setting_hidden_app_box_item = 2130903082;

    public static final int cover_setting_hidden_app_dialog = 2130903083;

    public static final int cover_setting_site_box_item = 2130903084;

    public static final int cover_tips_layout = 2130903085;

    public static final int cover_toast = 2130903086;

    public static final int cover_toolbox_layout = 2130903087;

    public static final int cover_weather_datail = 2130903088;

    public static final int cover_weather_detail_item = 2130903089;

    public static final int cover_weather_layout = 2130903090;

    public static final int custom_wallpaper_tips = 2130903091;

    public static final int custom_wallpaper_title = 2130903092;

    public static final int dialog_applicationbar_item = 2130903093;

    public static final int dialog_button_item = 2130903094;

    public static final int dialog_checkbox_item = 2130903095;

    public static final int dialog_detail_item = 2130903096;

    public static final int dialog_info_item = 2130903097;

    public static final int dialog_link_item = 2130903098;

    public static final int dialog_link_item_double = 2130903099;

    public static final int dialog_location_hint = 2130903100;

    public static final int dialog_locker = 2130903101;

    public static final int dialog_locker_setting_hint_layout = 2130903102;

    public static final int dialog_locker_setting_menu_layout = 2130903103;

    public static final int dialog_middle_image_item = 2130903104;

    public static final int dialog_miui_intro = 2130903105;

    public static final int dialog_progress_layout = 2130903106;

    public static final int dialog_rate_layout = 2130903107;

    public static final int dialog_title_item = 2130903108;

    public static final int fail_dialog = 2130903109;

    public static final int float_cover = 2130903110;

    public static final int fragment_feedback = 2130903111;

    public static final int junk_notification_view_layout = 2130903112;

    public static final int kn_notify_status_layout = 2130903113;

    public static final int kpd_alert_dialog_progress = 2130903114;

    public static final int kpd_progress_dialog = 2130903115;

    /**
     * Entry n, counting from 0, always holds 2130903040 + n. For example, list_item is entry 76,
     * so 2130903040 + 76 = 2130903116. Inserting a name here in alphabetical order would shift
     * every later value by one unless the new name took a number outside the run.
     */
    public static final int list_item = 2130903116;

    public static final int locker_app_drawer_item = 2130903117;

    public static final int locker_app_drawer_layout = 2130903118;

    public static final int menu_radiotext_color = 2130903119;

    public static final int music_controler_layout = 2130903120;

    public static final int my_alert_dialog = 2130903121;

    public static final int my_progress_dlg = 2130903122;

    public static final int my_standard_progress = 2130903123;

    public static final int rate_icon_layout = 2130903124;

    public static final int result_dialog_item_layout = 2130903125;

    public static final int result_dialog_layout = 2130903126;

    public static final int result_dialog_unit_layout = 2130903127;

    public static final int select_dialog = 2130903128;

    public static final int select_dialog_item = 2130903129;

    public static final int select_dialog_multichoice = 2130903130;

    public static final int select_dialog_singlechoice = 2130903131;

    public static final int set_language_item_activity = 2130903132;

    public static final int setting_option_item = 2130903133;

    public static final int setting_option_layout = 2130903134;

    public static final int unroot_wait_layout = 2130903135;

    public static final int update_info_layout = 2130903136;

    public static final int wc_news_important_game = 2130903137;

    public static final int wc_news_important_game_item = 2130903138;

    public static final int wc_schedule_item = 2130903139;

    public static final int wc_schedule_layout = 2130903140;

    /**
     * This is the highest value. The range 2130903040 to 2130903141 holds 102 numbers, exactly one
     * per constant, so no two names in this class share a value.
     */
    public static final int widget_main_tab = 2130903141;
};
