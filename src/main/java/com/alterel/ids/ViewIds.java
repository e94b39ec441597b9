/*
 * Holds several hundred named int constants in a final class with no methods, no mutable state and
 * no call order to respect; every field is a public static final int given a literal value.
 * Because each field is a compile-time constant, Java copies its value into every class that reads
 * it, so a changed value reaches those classes only once they are recompiled. Fields are sorted by
 * name, not by value, so finding the name behind a given number means scanning the list. Values
 * that belong together by name often sit in consecutive runs, but not always in the order the
 * names suggest.
 */
package com.alterel.ids;

/**
 * Resource ids of the app's views.
 */
public final class ViewIds {
    /**
     * The values of image_layout, add_image, delete_img and add_text2 run 2131558796, 2131558797,
     * 2131558798, 2131558799. Name order and value order differ here, so code that steps through
     * these ids by adding 1 gets delete_img between add_image and add_text2.
     */
    public static final int add_image = 2131558797;
    public static final int add_text2 = 2131558799;
    /**
     * In value order the air quality ids run layout (2131558685), color (2131558686), txt
     * (2131558687), while the alphabetical listing puts color first. The values just below belong
     * to feel_like_temp (2131558684) and today_temp (2131558683).
     */
    public static final int air_quality_color = 2131558686;
    public static final int air_quality_layout = 2131558685;
    public static final int air_quality_txt = 2131558687;
    public static final int alarm_btn = 2131558663;
    public static final int alarm_icon = 2131558664;
    /**
     * Java identifiers are case sensitive, so alertTitle and alertTitle2 (2131558849 and
     * 2131558850) are separate fields from the snake_case alert_desc and alert_icon. A lookup must
     * use the exact spelling shown.
     */
    public static final int alertTitle = 2131558849;
    public static final int alertTitle2 = 2131558850;
    /**
     * The alert weather ids run alert_weather_layout 2131558703, alert_icon 2131558704, alert_desc
     * 2131558705, so the container's value comes before its children's.
     */
    public static final int alert_desc = 2131558705;
    public static final int alert_icon = 2131558704;
    public static final int alert_weather_layout = 2131558703;
    /**
     * app_1 through app_6 equal app_container_layout plus 1 through 6: for example app_4 is
     * 2131558785 + 4 = 2131558789. Inserting a field between them would break that arithmetic.
     */
    public static final int app_1 = 2131558786;
    public static final int app_2 = 2131558787;
    public static final int app_3 = 2131558788;
    public static final int app_4 = 2131558789;
    public static final int app_5 = 2131558790;
    public static final int app_6 = 2131558791;
    public static final int app_arrow_icon = 2131558566;
    public static final int app_cancel = 2131558634;
    public static final int app_category_iv = 2131558824;
    public static final int app_category_tv = 2131558823;
    public static final int app_check = 2131558633;
    public static final int app_container_layout = 2131558785;
    /**
     * app_item_layout, app_drag_bg, app_drag_arrow, hide_mode and edit_mode hold the consecutive
     * values 2131558599 through 2131558603, in that order.
     */
    public static final int app_drag_arrow = 2131558601;
    public static final int app_drag_bg = 2131558600;
    public static final int app_drawer_btn = 2131558760;
    public static final int app_drawer_divider = 2131558835;
    /**
     * app_drawer_layout (2131558820) is followed by the four app_layoutN groups, then
     * app_drawer_divider 2131558835, title_tv 2131558836, app_drawer_loading_layout 2131558837,
     * app_drawer_list_layout 2131558838, selectionbar 2131558839 and app_list 2131558840.
     */
    public static final int app_drawer_layout = 2131558820;
    public static final int app_drawer_list_layout = 2131558838;
    public static final int app_drawer_loading_layout = 2131558837;
    public static final int app_drawer_touch_view = 2131558761;
    public static final int app_hide_indicator = 2131558596;
    public static final int app_icon = 2131558565;
    /**
     * The step from app_icon1 to app_icon2 is 5 (2131558822 to 2131558827), while later steps are
     * 3, because app_category_tv and app_category_iv take 2131558823 and 2131558824.
     */
    public static final int app_icon1 = 2131558822;
    public static final int app_icon2 = 2131558827;
    public static final int app_icon3 = 2131558830;
    public static final int app_icon4 = 2131558833;
    public static final int app_item_layout = 2131558599;
    public static final int app_label = 2131558593;
    /**
     * app_layout1, app_layout2, app_layout3 and app_layout4 hold 2131558821, 2131558826,
     * 2131558829 and 2131558832. No single offset maps one group to the next: the first gap is 5
     * and the rest are 3.
     */
    public static final int app_layout1 = 2131558821;
    public static final int app_layout2 = 2131558826;
    public static final int app_layout3 = 2131558829;
    public static final int app_layout4 = 2131558832;
    public static final int app_list = 2131558840;
    public static final int app_listview = 2131558451;
    public static final int app_msg = 2131558594;
    public static final int app_name = 2131558569;
    public static final int app_name1 = 2131558825;
    public static final int app_name2 = 2131558828;
    public static final int app_name3 = 2131558831;
    public static final int app_name4 = 2131558834;
    public static final int app_time = 2131558592;
    public static final int apps_layout = 2131558441;
    /**
     * In the run from wifi_btn (2131558642) to hotspot_icon (2131558677), each *_icon holds its
     * *_btn value plus 1, for example 2131558659 and 2131558660 here. mute_title_tv (2131558648)
     * and brightness_seekbar (2131558665) sit inside that run but have no btn partner.
     */
    public static final int auto_brightness_btn = 2131558659;
    public static final int auto_brightness_icon = 2131558660;
    public static final int auto_location_desc = 2131558418;
    public static final int auto_location_img = 2131558419;
    public static final int auto_screen_lock_time_btn = 2131558653;
    public static final int auto_screen_lock_time_icon = 2131558654;
    /**
     * away_container, away_flag and away_name hold 2131558896 through 2131558898, directly after
     * the home group's 2131558893 through 2131558895, with the same container, flag, name order.
     */
    public static final int away_container = 2131558896;
    public static final int away_flag = 2131558897;
    public static final int away_name = 2131558898;
    public static final int back = 2131558616;
    public static final int bad_face = 2131558516;
    public static final int bluetooth_btn = 2131558661;
    public static final int bluetooth_icon = 2131558662;
    public static final int body = 2131558818;
    public static final int both = 2131558401;
    public static final int bottom_divider = 2131558709;
    public static final int bottom_solid_split_line = 2131558859;
    public static final int brightness_seekbar = 2131558665;
    public static final int btn2_solid_split_line = 2131558864;
    public static final int btn3_solid_split_line = 2131558862;
    public static final int btn_back_main = 2131558408;
    public static final int btn_commit = 2131558804;
    /**
     * The button values do not follow their numbers: button2 is 2131558861, button3 is 2131558863
     * and button1 is 2131558865. buttonPanel comes first at 2131558860, and the split-line fields
     * fill 2131558862 and 2131558864.
     */
    public static final int button1 = 2131558865;
    public static final int button2 = 2131558861;
    public static final int button3 = 2131558863;
    public static final int buttonPanel = 2131558860;
    public static final int calculator_btn = 2131558674;
    public static final int calculator_icon = 2131558675;
    /**
     * Unlike the quick-setting pairs, camera_icon is camera_btn plus 2 (2131558780 to 2131558782),
     * because slide_camera_icon takes 2131558781.
     */
    public static final int camera_btn = 2131558780;
    public static final int camera_guide_desc_tv = 2131558784;
    public static final int camera_icon = 2131558782;
    public static final int centerPanel_dotted_split_line_color = 2131558851;
    public static final int checkbox = 2131558715;
    public static final int checkbox_text = 2131558716;
    public static final int checked = 2131558559;
    public static final int choice = 2131558406;
    /**
     * The two sort options each form a layout, check, txt run: by_freq is 2131558579 to 2131558581
     * and by_name is 2131558582 to 2131558584. choose_app_menu 2131558578 comes right before both,
     * and choose_app_sort is 2131558576.
     */
    public static final int choose_app_menu = 2131558578;
    public static final int choose_app_sort = 2131558576;
    public static final int choose_app_sort_by_freq = 2131558579;
    public static final int choose_app_sort_by_freq_check = 2131558580;
    public static final int choose_app_sort_by_freq_txt = 2131558581;
    public static final int choose_app_sort_by_name = 2131558582;
    public static final int choose_app_sort_by_name_check = 2131558583;
    public static final int choose_app_sort_by_name_txt = 2131558584;
    public static final int city = 2131558682;
    public static final int city_auto_complete = 2131558411;
    public static final int clean_btn = 2131558810;
    public static final int clean_layout = 2131558807;
    public static final int clean_text = 2131558811;
    public static final int clean_title = 2131558409;
    public static final int close_btn = 2131558632;
    public static final int close_panel_btn = 2131558613;
    public static final int commit_divider = 2131558802;
    public static final int commit_layout = 2131558803;
    public static final int container = 2131558604;
    public static final int content = 2131558562;
    public static final int contentPanel = 2131558852;
    public static final int content_container = 2131558591;
    public static final int content_desc_tv = 2131558427;
    public static final int content_layout = 2131558561;
    public static final int content_text = 2131558809;
    public static final int content_title = 2131558808;
    public static final int content_title_tv = 2131558425;
    public static final int context_tv = 2131558630;
    public static final int count = 2131558568;
    /**
     * The cover ids fill 2131558751 through 2131558759 in the order cover_background,
     * cover_back_camera_layout, cover_back_camera_btn, cover_layout, cover_bg, cover_bg_mask,
     * wallpaper_bg, cover_layout_custom, cover_layout_slide. That order differs from the
     * alphabetical listing.
     */
    public static final int cover_back_camera_btn = 2131558753;
    public static final int cover_back_camera_layout = 2131558752;
    public static final int cover_background = 2131558751;
    public static final int cover_bg = 2131558755;
    public static final int cover_bg_mask = 2131558756;
    public static final int cover_layout = 2131558754;
    public static final int cover_layout_custom = 2131558758;
    public static final int cover_layout_slide = 2131558759;
    public static final int cover_msg_tips_inside_layout = 2131558771;
    public static final int cover_notification_tips_wrapper = 2131558770;
    public static final int cover_root = 2131558420;
    public static final int cover_shield_root = 2131558570;
    public static final int cover_shield_sub = 2131558571;
    public static final int cover_tips_inside_layout = 2131558773;
    public static final int cover_tips_layout = 2131558772;
    public static final int cover_weather_layout = 2131558769;
    public static final int curr_temp_textview = 2131558702;
    public static final int current_location_layout = 2131558415;
    public static final int current_location_text = 2131558416;
    public static final int customPanel = 2131558857;
    public static final int custom_view = 2131558858;
    public static final int data_btn = 2131558644;
    public static final int data_icon = 2131558645;
    /**
     * date_listview (2131558912) sits between schedule_root (2131558911) and schedule_1
     * (2131558913).
     */
    public static final int date_listview = 2131558912;
    public static final int date_textview = 2131558608;
    public static final int delete_img = 2131558798;
    public static final int desc = 2131558718;
    public static final int detail = 2131558717;
    /**
     * The dialog ids run dialog_root_layout 2131558725, main 2131558726,
     * dialog_content_view_layout 2131558727, dialog_content_view 2131558728, dialog_btn_layout
     * 2131558729, then the three buttons.
     */
    public static final int dialog_btn_layout = 2131558729;
    public static final int dialog_center_img = 2131558744;
    public static final int dialog_content_view = 2131558728;
    public static final int dialog_content_view_layout = 2131558727;
    public static final int dialog_context_tv = 2131558749;
    /**
     * The image ids run left 2131558743, center 2131558744, right 2131558745, then
     * dialog_right_link 2131558746, message 2131558747, image 2131558748, dialog_context_tv
     * 2131558749 and fail_description 2131558750.
     */
    public static final int dialog_left_img = 2131558743;
    /**
     * negative, neutral and positive are consecutive at 2131558730, 2131558731 and 2131558732.
     * Here value order matches alphabetical order.
     */
    public static final int dialog_negative_btn = 2131558730;
    public static final int dialog_neutral_btn = 2131558731;
    public static final int dialog_positive_btn = 2131558732;
    public static final int dialog_right_img = 2131558745;
    public static final int dialog_right_link = 2131558746;
    public static final int dialog_root_layout = 2131558725;
    public static final int dismiss = 2131558405;
    public static final int dismiss_btn = 2131558623;
    public static final int dismiss_layout = 2131558622;
    public static final int divider = 2131558712;
    public static final int dividor = 2131558628;
    public static final int drag_dummy_view = 2131558588;
    public static final int edit_connect = 2131558795;
    public static final int edit_des = 2131558794;
    public static final int edit_mode = 2131558603;
    public static final int empty_view = 2131558801;
    public static final int enable_weather_tv = 2131558433;
    /**
     * extra_view (2131558919) directly follows iv_icon 2131558917 and tv_title 2131558918.
     */
    public static final int extra_view = 2131558919;
    public static final int fail_description = 2131558750;
    public static final int fail_layout = 2131558875;
    public static final int fail_msg = 2131558876;
    public static final int feed_back_btn = 2131558655;
    public static final int feed_back_icon = 2131558656;
    public static final int feel_like_temp = 2131558684;
    public static final int filter_list_title = 2131558424;
    public static final int filter_setting_title = 2131558446;
    public static final int firewall_call_linear_title = 2131558407;
    public static final int flashlight_btn = 2131558672;
    public static final int flashlight_icon = 2131558673;
    public static final int fly_btn = 2131558649;
    public static final int fly_icon = 2131558650;
    /**
     * forecast_1 through forecast_3 equal 2131558692 plus 1 through 3, for example forecast_2 is
     * 2131558694. The base 2131558692 is windspeed_icon, so these three ids directly follow the
     * wind ids.
     */
    public static final int forecast_1 = 2131558693;
    public static final int forecast_2 = 2131558694;
    public static final int forecast_3 = 2131558695;
    public static final int front = 2131558617;
    public static final int game_list = 2131558597;
    public static final int game_score = 2131558908;
    public static final int game_status = 2131558902;
    public static final int games_gridview = 2131558510;
    public static final int gps_btn = 2131558651;
    public static final int gps_icon = 2131558652;
    public static final int gridview = 2131558522;
    public static final int group_name = 2131558909;
    /**
     * The guide ids start at 2131558429 with guide_main, then guide_bottom_layout 2131558430,
     * guide_start_btn 2131558431, guide_start_btn_alpha_bg 2131558432, enable_weather_tv
     * 2131558433 and locker_privacy_policy_tv 2131558434.
     */
    public static final int guide_bottom_layout = 2131558430;
    public static final int guide_main = 2131558429;
    public static final int guide_phone_layout = 2131558438;
    public static final int guide_slide_unlock_view = 2131558440;
    public static final int guide_slide_up_arrow_icon = 2131558445;
    /**
     * The slide-up ids run layout 2131558442, in 2131558443, out 2131558444 and arrow 2131558445,
     * so the container value again comes before its parts.
     */
    public static final int guide_slide_up_icon_in = 2131558443;
    public static final int guide_slide_up_icon_layout = 2131558442;
    public static final int guide_slide_up_icon_out = 2131558444;
    public static final int guide_start_btn = 2131558431;
    public static final int guide_start_btn_alpha_bg = 2131558432;
    public static final int head_divider = 2131558614;
    public static final int hidden_app_gridview = 2131558519;
    public static final int hide_indicator = 2131558567;
    public static final int hide_mode = 2131558602;
    public static final int hint_text = 2131558723;
    public static final int home_container = 2131558893;
    public static final int home_flag = 2131558894;
    public static final int home_name = 2131558895;
    public static final int horizontalScrollView = 2131558854;
    public static final int hotspot_btn = 2131558676;
    public static final int hotspot_icon = 2131558677;
    /**
     * The humidity and wind pairs are ordered differently: humidity_icon (2131558689) precedes
     * humidity (2131558690), but wind_speed (2131558691) precedes windspeed_icon (2131558692).
     */
    public static final int humidity = 2131558690;
    public static final int humidity_icon = 2131558689;
    public static final int icon = 2131558624;
    public static final int icon_delete = 2131558413;
    public static final int icon_search = 2131558412;
    public static final int image = 2131558748;
    public static final int image_layout = 2131558796;
    public static final int image_view = 2131558426;
    public static final int imageview_icon = 2131558556;
    public static final int img_note_miui = 2131558724;
    public static final int important_game_title = 2131558891;
    /**
     * item_1, item_2 and item_3 are consecutive at 2131558877 through 2131558879, so item_N is
     * 2131558876 + N. Here 2131558876 is fail_msg.
     */
    public static final int item_1 = 2131558877;
    public static final int item_2 = 2131558878;
    public static final int item_3 = 2131558879;
    public static final int item_name = 2131558819;
    public static final int iv_icon = 2131558917;
    public static final int language_check = 2131558882;
    public static final int language_name = 2131558883;
    public static final int launch_layout = 2131558435;
    public static final int layout_bg = 2131558679;
    public static final int left = 2131558403;
    public static final int left_layout = 2131558572;
    /**
     * The link ids interleave by value: linkIcon 2131558719, link 2131558720, linkIcon2
     * 2131558721, link2 2131558722. Each icon comes just before its link, and the mixed camelCase
     * and lowercase names are separate identifiers.
     */
    public static final int link = 2131558720;
    public static final int link2 = 2131558722;
    public static final int linkIcon = 2131558719;
    public static final int linkIcon2 = 2131558721;
    public static final int list = 2131558635;
    public static final int listitem_layout = 2131558555;
    public static final int listview = 2131558577;
    public static final int loading_progressbar = 2131558452;
    public static final int loading_progressbar_layout = 2131558509;
    public static final int loading_tip = 2131558517;
    public static final int lock_container = 2131558589;
    public static final int lock_desc = 2131558590;
    public static final int locker_guide_sub_title_ts = 2131558437;
    public static final int locker_guide_title_ts = 2131558436;
    public static final int locker_notificaion_guide_vs = 2131558455;
    public static final int locker_privacy_policy_tv = 2131558434;
    public static final int locker_wake_up_guide_vs = 2131558629;
    /**
     * logo1 and logo2 (2131558847, 2131558848) come directly after title_template 2131558846 and
     * before alertTitle 2131558849.
     */
    public static final int logo1 = 2131558847;
    public static final int logo2 = 2131558848;
    public static final int mail_btn = 2131558670;
    public static final int mail_icon = 2131558671;
    public static final int main = 2131558726;
    public static final int margin_bottom_view = 2131558439;
    public static final int mask = 2131558598;
    /**
     * The menu ids run menu_hint_text 2131558733, menu_dummy_gap 2131558734, menu_container
     * 2131558735, unlock boost btn and icon, then weather location, wallpaper, feedback and
     * setting buttons (2131558738 to 2131558741), ending with menu_gap 2131558742.
     */
    public static final int menu_container = 2131558735;
    public static final int menu_dummy_gap = 2131558734;
    public static final int menu_feedback_btn = 2131558740;
    public static final int menu_gap = 2131558742;
    public static final int menu_hint_layout = 2131558768;
    public static final int menu_hint_text = 2131558733;
    /**
     * menu_root_layout (2131558766) is bracketed by setting_menu_layout 2131558765 and
     * setting_hint 2131558767, with menu_hint_layout at 2131558768, so these four are consecutive
     * despite their different prefixes.
     */
    public static final int menu_root_layout = 2131558766;
    public static final int menu_setting_btn = 2131558741;
    public static final int menu_unlock_boost_btn = 2131558736;
    public static final int menu_unlock_boost_icon = 2131558737;
    public static final int menu_wallpaper_btn = 2131558739;
    public static final int menu_weather_location_btn = 2131558738;
    public static final int message = 2131558747;
    public static final int message2 = 2131558855;
    public static final int message_btn = 2131558668;
    public static final int message_icon = 2131558669;
    public static final int middle_arrow = 2131558574;
    public static final int middle_container = 2131558899;
    public static final int more_icon = 2131558907;
    public static final int more_weather_layout = 2131558706;
    public static final int msg_container = 2131558587;
    /**
     * msg_container_1 and msg_container_2 (2131558900, 2131558901) follow away_name and come
     * before game_status 2131558902. The unnumbered msg_container is far lower, at 2131558587.
     */
    public static final int msg_container_1 = 2131558900;
    public static final int msg_container_2 = 2131558901;
    public static final int msg_content = 2131558627;
    public static final int msg_provider = 2131558625;
    public static final int msg_time = 2131558626;
    public static final int music_controler_layout = 2131558776;
    /**
     * In value order the music ids run previous 2131558841, play_pause 2131558842, next
     * 2131558843, the reverse of their alphabetical listing.
     */
    public static final int music_next = 2131558843;
    public static final int music_play_pause = 2131558842;
    public static final int music_previous = 2131558841;
    public static final int mute_btn = 2131558646;
    public static final int mute_icon = 2131558647;
    public static final int mute_title_tv = 2131558648;
    public static final int name = 2131558710;
    public static final int neg = 2131558713;
    /**
     * none, both, right, left, reveal, dismiss and choice hold the consecutive values 2131558400
     * through 2131558406, in that order.
     */
    public static final int none = 2131558400;
    public static final int notif_logo_iv = 2131558806;
    /**
     * The notifi_ ids run icon_pic 2131558812, all_text 2131558813, top 2131558814, content
     * 2131558815, time 2131558816, followed by progress_number 2131558817 and body 2131558818.
     */
    public static final int notifi_all_text = 2131558813;
    public static final int notifi_content = 2131558815;
    public static final int notifi_icon_pic = 2131558812;
    public static final int notifi_time = 2131558816;
    public static final int notifi_top = 2131558814;
    public static final int notification_bg = 2131558605;
    public static final int notification_header_bg = 2131558621;
    public static final int notification_header_triangle = 2131558620;
    public static final int notification_lv = 2131558615;
    /**
     * The notification panel ids run notification_bg 2131558605, notification_panel_header
     * 2131558606, time_textview 2131558607, date_textview 2131558608, then the open-panel group,
     * close_panel_btn 2131558613, head_divider 2131558614 and notification_lv 2131558615.
     */
    public static final int notification_panel_header = 2131558606;
    public static final int np_clear_all_btn = 2131558619;
    public static final int np_phone_call = 2131558595;
    public static final int np_setting_btn = 2131558618;
    public static final int open_notification_bg = 2131558610;
    /**
     * The open-panel ids run btn 2131558609, bg 2131558610, icon 2131558611 and count 2131558612.
     * Their alphabetical listing order differs from this.
     */
    public static final int open_notification_panel_btn = 2131558609;
    public static final int open_notification_panel_count = 2131558612;
    public static final int open_notification_panel_icon = 2131558611;
    public static final int option_btn = 2131558884;
    public static final int option_rg = 2131558887;
    public static final int option_title = 2131558886;
    public static final int parentPanel = 2131558844;
    public static final int phone_btn = 2131558666;
    public static final int phone_icon = 2131558667;
    public static final int pos = 2131558714;
    public static final int progress = 2131558681;
    /**
     * The progress ids run title 2131558866, bar 2131558867, item1 2131558868, item2 2131558869
     * and message 2131558870. result_title, result_detail, the success pair and the fail pair
     * follow up to 2131558876.
     */
    public static final int progress_bar = 2131558867;
    public static final int progress_item1 = 2131558868;
    public static final int progress_item2 = 2131558869;
    public static final int progress_message = 2131558870;
    public static final int progress_number = 2131558817;
    public static final int progress_title = 2131558866;
    public static final int pst_indicator = 2131558421;
    public static final int pst_iv_tab = 2131558563;
    public static final int pst_tv_tab = 2131558564;
    public static final int rateIcon = 2131558775;
    public static final int rate_stub_id = 2131558774;
    public static final int relative_layout = 2131558793;
    public static final int result_detail = 2131558872;
    public static final int result_title = 2131558871;
    public static final int retry = 2131558518;
    public static final int reveal = 2131558404;
    public static final int right = 2131558402;
    public static final int root = 2131558423;
    public static final int root_layout = 2131558885;
    public static final int root_view = 2131558805;
    public static final int schedule_1 = 2131558913;
    public static final int schedule_2 = 2131558914;
    public static final int schedule_3 = 2131558915;
    public static final int schedule_4 = 2131558916;
    public static final int schedule_root = 2131558911;
    public static final int screen_orientation_lock_btn = 2131558657;
    public static final int screen_orientation_lock_icon = 2131558658;
    /**
     * scroll (2131558889), scrollView (2131558856), scrollView2 (2131558853) and scroll_view
     * (2131558792) are four distinct fields. scrollView2 holds a smaller value than scrollView, so
     * the numeric suffix does not show value order.
     */
    public static final int scroll = 2131558889;
    public static final int scrollView = 2131558856;
    public static final int scrollView2 = 2131558853;
    public static final int scroll_view = 2131558792;
    public static final int search_no_result_layout = 2131558414;
    public static final int select_dialog_listview = 2131558880;
    public static final int select_layout = 2131558410;
    public static final int selectionbar = 2131558839;
    public static final int set_now_btn = 2131558428;
    public static final int setting_activity_root = 2131558456;
    public static final int setting_btn = 2131558631;
    /**
     * Many setting groups are consecutive layout, tv, desc_tv runs, for example setting_city at
     * 2131558542, 2131558543, 2131558544, and temperature and windspeed at 2131558549 to
     * 2131558554. Groups with an img insert it after the layout, as in the filter reminder run
     * 2131558499 to 2131558502.
     */
    public static final int setting_city_desc_tv = 2131558544;
    public static final int setting_city_layout = 2131558542;
    public static final int setting_city_tv = 2131558543;
    public static final int setting_disable_game_pass_img = 2131558508;
    public static final int setting_disable_game_pass_layout = 2131558507;
    public static final int setting_divider1 = 2131558762;
    public static final int setting_divider2 = 2131558763;
    public static final int setting_enable_img = 2131558521;
    public static final int setting_enable_locker_img = 2131558460;
    public static final int setting_enable_locker_layout = 2131558417;
    public static final int setting_enable_locker_tv = 2131558459;
    public static final int setting_enable_notification_service_img = 2131558454;
    public static final int setting_enable_quick_notification_detail_img = 2131558450;
    public static final int setting_enable_quick_notification_detail_layout = 2131558449;
    public static final int setting_enable_quick_notification_img = 2131558448;
    public static final int setting_enable_quick_notification_layout = 2131558447;
    public static final int setting_feedback_layout = 2131558492;
    public static final int setting_feedback_tv = 2131558493;
    public static final int setting_filter_img = 2131558498;
    public static final int setting_filter_list_desc_tv = 2131558473;
    public static final int setting_filter_list_layout = 2131558471;
    public static final int setting_filter_list_tv = 2131558472;
    public static final int setting_filter_notification_desc_tv = 2131558506;
    public static final int setting_filter_notification_img = 2131558504;
    public static final int setting_filter_notification_layout = 2131558503;
    public static final int setting_filter_notification_tv = 2131558505;
    public static final int setting_filter_reminder_desc_tv = 2131558502;
    public static final int setting_filter_reminder_img = 2131558500;
    public static final int setting_filter_reminder_layout = 2131558499;
    public static final int setting_filter_reminder_tv = 2131558501;
    public static final int setting_game_box_desc_tv = 2131558482;
    public static final int setting_game_box_layout = 2131558480;
    public static final int setting_game_box_tv = 2131558481;
    public static final int setting_help_title = 2131558512;
    public static final int setting_help_title_layout = 2131558511;
    public static final int setting_hint = 2131558767;
    public static final int setting_icon = 2131558678;
    public static final int setting_language_desc_tv = 2131558491;
    public static final int setting_language_layout = 2131558489;
    public static final int setting_language_list = 2131558520;
    public static final int setting_language_tv = 2131558490;
    public static final int setting_locked_clean_desc_tv = 2131558467;
    public static final int setting_locked_clean_img = 2131558465;
    public static final int setting_locked_clean_layout = 2131558464;
    public static final int setting_locked_clean_title_tv = 2131558466;
    public static final int setting_menu_layout = 2131558765;
    /**
     * This layout field is spelled notfy while its tv and desc_tv partners use notify. Together
     * they hold 2131558468 through 2131558470, so a text search for one spelling misses the
     * layout.
     */
    public static final int setting_notfy_msg_layout = 2131558468;
    public static final int setting_notify_msg_desc_tv = 2131558470;
    public static final int setting_notify_msg_tv = 2131558469;
    public static final int setting_password_desc_tv = 2131558463;
    public static final int setting_password_layout = 2131558461;
    public static final int setting_password_tv = 2131558462;
    public static final int setting_show_wallpaper_weather_img = 2131558546;
    public static final int setting_show_weather_desc_tv = 2131558541;
    public static final int setting_show_weather_img = 2131558539;
    public static final int setting_show_weather_layout = 2131558538;
    public static final int setting_show_weather_tv = 2131558540;
    public static final int setting_show_weather_wallpaper_desc_tv = 2131558548;
    public static final int setting_show_weather_wallpaper_layout = 2131558545;
    public static final int setting_show_weather_wallpaper_tv = 2131558547;
    public static final int setting_site_nav_desc_tv = 2131558488;
    public static final int setting_site_nav_layout = 2131558486;
    public static final int setting_site_nav_tv = 2131558487;
    public static final int setting_statusbar_desc_tv = 2131558485;
    /**
     * The statusbar options form three layout, check, tv triples in value order show (2131558523
     * to 2131558525), hide (2131558526 to 2131558528) and no_drag (2131558529 to 2131558531).
     * Alphabetically, hide is listed first.
     */
    public static final int setting_statusbar_hide_check = 2131558527;
    public static final int setting_statusbar_hide_layout = 2131558526;
    public static final int setting_statusbar_hide_tv = 2131558528;
    public static final int setting_statusbar_layout = 2131558483;
    public static final int setting_statusbar_no_drag_check = 2131558530;
    public static final int setting_statusbar_no_drag_layout = 2131558529;
    public static final int setting_statusbar_no_drag_tv = 2131558531;
    public static final int setting_statusbar_show_check = 2131558524;
    public static final int setting_statusbar_show_layout = 2131558523;
    public static final int setting_statusbar_show_tv = 2131558525;
    public static final int setting_statusbar_tv = 2131558484;
    public static final int setting_temperature_desc_tv = 2131558551;
    public static final int setting_temperature_layout = 2131558549;
    public static final int setting_temperature_tv = 2131558550;
    public static final int setting_tips_layout = 2131558453;
    public static final int setting_touch_view = 2131558764;
    public static final int setting_update_layout = 2131558494;
    public static final int setting_update_tv = 2131558495;
    public static final int setting_version_tv = 2131558496;
    public static final int setting_wallpaper_desc_tv = 2131558476;
    public static final int setting_wallpaper_layout = 2131558474;
    /**
     * The wallpaper options follow the same layout, check, tv pattern: screen at 2131558532 to
     * 2131558534 and user_define at 2131558535 to 2131558537, immediately after the statusbar
     * triples.
     */
    public static final int setting_wallpaper_screen_check = 2131558533;
    public static final int setting_wallpaper_screen_layout = 2131558532;
    public static final int setting_wallpaper_screen_tv = 2131558534;
    public static final int setting_wallpaper_tv = 2131558475;
    public static final int setting_wallpaper_user_define_check = 2131558536;
    public static final int setting_wallpaper_user_define_layout = 2131558535;
    public static final int setting_wallpaper_user_define_tv = 2131558537;
    public static final int setting_weather_desc_tv = 2131558479;
    public static final int setting_weather_layout = 2131558477;
    public static final int setting_weather_tv = 2131558478;
    public static final int setting_windspeed_desc_tv = 2131558554;
    public static final int setting_windspeed_layout = 2131558552;
    public static final int setting_windspeed_tv = 2131558553;
    public static final int settings_title = 2131558457;
    /**
     * The three-t spelling is part of the identifier and must be used as is. Its value,
     * 2131558458, directly follows settings_title 2131558457.
     */
    public static final int settting_scrollview = 2131558458;
    public static final int show_in_list_img = 2131558560;
    public static final int slide_camera_icon = 2131558781;
    public static final int slide_text = 2131558779;
    public static final int slide_unlock_layout = 2131558777;
    /**
     * The status ids run container 2131558903, icon 2131558904, name 2131558905 and divider
     * 2131558906, followed by more_icon 2131558907 and game_score 2131558908.
     */
    public static final int status_container = 2131558903;
    public static final int status_divider = 2131558906;
    public static final int status_icon = 2131558904;
    public static final int status_name = 2131558905;
    public static final int success_layout = 2131558873;
    public static final int success_msg = 2131558874;
    public static final int sure = 2131558708;
    public static final int text = 2131558585;
    public static final int text1 = 2131558881;
    public static final int text_other_feedback = 2131558800;
    public static final int textview_desc = 2131558558;
    public static final int textview_title = 2131558557;
    public static final int time_textview = 2131558607;
    public static final int tips_button = 2131558637;
    public static final int tips_layout = 2131558680;
    public static final int tips_text = 2131558636;
    public static final int title = 2131558575;
    /**
     * titleLayout (2131558707) and title_layout (2131558497) are different fields with different
     * values. Swapping one for the other compiles but names a different id.
     */
    public static final int titleLayout = 2131558707;
    public static final int title_layout = 2131558497;
    public static final int title_template = 2131558846;
    public static final int title_tv = 2131558836;
    public static final int to_feedback_btn = 2131558513;
    public static final int toast_icon = 2131558638;
    public static final int toast_text = 2131558639;
    public static final int today_temp = 2131558683;
    public static final int toolbox_btn = 2131558783;
    public static final int toolbox_indicator = 2131558641;
    public static final int toolbox_title_container = 2131558640;
    public static final int topPanel = 2131558845;
    public static final int top_divider = 2131558711;
    public static final int top_line = 2131558573;
    public static final int track_container = 2131558586;
    public static final int tv_title = 2131558918;
    public static final int unlock_icon = 2131558778;
    public static final int update_info = 2131558890;
    public static final int vPager = 2131558422;
    public static final int vip_game = 2131558892;
    public static final int wait_msg = 2131558888;
    public static final int waiting_progress = 2131558515;
    public static final int wallpaper_bg = 2131558757;
    public static final int wc_divider = 2131558910;
    /**
     * The detail weather ids mix spellings: weather_detail_date is 2131558696, while
     * weather_datail_icon and weather_datail_temp are 2131558697 and 2131558698. A search for one
     * spelling misses the other.
     */
    public static final int weather_datail_icon = 2131558697;
    public static final int weather_datail_temp = 2131558698;
    public static final int weather_detail_date = 2131558696;
    /**
     * weather_icon_layout 2131558699, weather_icon 2131558700, weather_dot_icon 2131558701 and
     * curr_temp_textview 2131558702 are consecutive, ending just before alert_weather_layout
     * 2131558703.
     */
    public static final int weather_dot_icon = 2131558701;
    public static final int weather_icon = 2131558700;
    public static final int weather_icon_layout = 2131558699;
    public static final int web = 2131558514;
    public static final int wifi_btn = 2131558642;
    public static final int wifi_icon = 2131558643;
    public static final int wind_speed = 2131558691;
    public static final int windspeed_icon = 2131558692;
    /**
     * windspeed_layout (2131558688) comes right before humidity_icon 2131558689, so it precedes
     * the humidity and wind ids rather than following them.
     */
    public static final int windspeed_layout = 2131558688;
}
