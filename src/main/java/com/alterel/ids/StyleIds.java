/*
 * Maps 131 names to int values between 2131492864 and 2131492994, with each number in that range
 * used by exactly one name. The names are sorted by character code, so uppercase names come before
 * lowercase ones and an underscore sorts after uppercase letters but before lowercase ones. The
 * values follow no such order, so a name's neighbours say nothing about its number. As elsewhere
 * in this package, each field is a static final int set from a literal, which the compiler inlines
 * into every reader; editing a number requires recompiling those readers.
 */
package com.alterel.ids;

/**
 * Final with only static fields; callers never need an instance of it.
 */
public final class StyleIds {

    /**
     * ActionButton comes first by name but holds 2131492956, near the middle of the range. The
     * lowest value, 2131492864, belongs to kmob_item_title_text much further down.
     */
    public static final int ActionButton = 2131492956;

    /**
     * This shows that name order and value order differ: AliDialog holds 2131492905, while its
     * neighbours hold 2131492956 above and 2131492907 below.
     */
    public static final int AliDialog = 2131492905;

    public static final int AliDialogWithButton = 2131492907;

    public static final int AnimationActivity = 2131492971;

    public static final int BottomButton = 2131492959;

    public static final int BottomButtonBar = 2131492962;

    /**
     * BottomButton_Left sorts after BottomButtonBar because the underscore has a higher character
     * code than 'B', even though its value 2131492960 is lower than BottomButtonBar's 2131492962.
     */
    public static final int BottomButton_Left = 2131492960;

    public static final int BottomButton_Right = 2131492961;

    public static final int CategoryButtonCountTextStyle = 2131492948;

    public static final int CategoryButtonIconStyle = 2131492946;

    public static final int CategoryButtonStyle = 2131492945;

    public static final int CategoryButtonTextStyle = 2131492947;

    public static final int CategoryLegendStyle = 2131492953;

    public static final int CategoryLegendStyleLand = 2131492954;

    public static final int CloudPrizeWindowAnim = 2131492975;

    public static final int CmDialogWindowTitle = 2131492979;

    public static final int CustomDialog_no_transparent_no_bg = 2131492869;

    public static final int CustomWindowTitle = 2131492886;

    public static final int CustomWindowTitleText = 2131492888;

    public static final int DeepStyle = 2131492937;

    public static final int DialogWindowTitle = 2131492904;

    public static final int Dialog_Activity = 2131492967;

    public static final int Dialog_Fullscreen = 2131492939;

    public static final int Dialog_transparent = 2131492969;

    public static final int FileViewOperationButtonStytle = 2131492943;

    public static final int FileViewOperationMoveButtonStytle = 2131492944;

    public static final int FileViewToolbarButtonStytle = 2131492942;

    /**
     * FirewallSettingsStyle holds 2131492993, one below the top of the range, which is taken by
     * Transparent_Fullscreen.
     */
    public static final int FirewallSettingsStyle = 2131492993;

    public static final int FloatIntroWindowAnim = 2131492974;

    public static final int FloatWindowAnim = 2131492973;

    public static final int GreenStyle = 2131492940;

    public static final int HomeButtonStytle = 2131492941;

    public static final int InformationDialog = 2131492955;

    public static final int InformationItemContentStyle = 2131492950;

    public static final int InformationItemStyle = 2131492951;

    public static final int InformationItemTitleStyle = 2131492949;

    public static final int InformationTextStyle = 2131492952;

    public static final int InstallMonitorStyle = 2131492968;

    public static final int JunkDialogDesc = 2131492896;

    public static final int JunkDialogMessage = 2131492903;

    public static final int MainTabButtonText = 2131492966;

    public static final int MainTitleBarStyle = 2131492883;

    public static final int OrangeStyle = 2131492938;

    public static final int ShadowStyle = 2131492936;

    public static final int TaskDialog = 2131492906;

    public static final int TextAppearance = 2131492957;

    public static final int TextAppearanceDialogWindowTitle = 2131492902;

    public static final int TextAppearance_ActionButton = 2131492958;

    public static final int Theme_CM_Dialog = 2131492978;

    public static final int Theme_Cover = 2131492934;

    public static final int Theme_DismissCover = 2131492933;

    public static final int Theme_Transparent = 2131492932;

    public static final int TitleBarStyle = 2131492887;

    public static final int Transparent = 2131492872;

    /**
     * Transparent_Fullscreen holds 2131492994, the highest value in the class. Every number from
     * 2131492864 up to this one is already taken.
     */
    public static final int Transparent_Fullscreen = 2131492994;

    public static final int WindowTitle = 2131492885;

    /**
     * Lowercase names start here, after WindowTitle, because every uppercase letter sorts before
     * every lowercase one.
     */
    public static final int about_item_text = 2131492935;

    public static final int android_ListSeparator = 2131492890;

    public static final int bottomBar = 2131492910;

    public static final int bottomButton = 2131492908;

    public static final int btn_des_text = 2131492977;

    public static final int check_box = 2131492963;

    public static final int check_box_for_app = 2131492964;

    public static final int cover_text_shadow = 2131492981;

    public static final int cover_time_text_shadow = 2131492980;

    public static final int dialogProgressCircle = 2131492881;

    public static final int dialogProgressRectangle = 2131492882;

    public static final int dialog_blue_btn = 2131492983;

    public static final int dialog_content_view_text = 2131492982;

    public static final int dialog_gray_btn = 2131492984;

    public static final int feedback_title_text = 2131492931;

    public static final int findPwd = 2131492877;

    public static final int float_transparent = 2131492970;

    public static final int group_number = 2131492976;

    public static final int item_content = 2131492900;

    public static final int item_copy = 2131492871;

    public static final int item_title = 2131492899;

    public static final int kmob_app_title_text = 2131492865;

    public static final int kmob_banner_summary_text = 2131492868;

    public static final int kmob_banner_title_text = 2131492867;

    public static final int kmob_item_summary_text = 2131492866;

    /**
     * This constant holds the lowest value in the class, 2131492864. The other kmob_ names take
     * the next four values: 865, 866, 867 and 868 above 2131492000.
     */
    public static final int kmob_item_title_text = 2131492864;

    public static final int language_option_check = 2131492926;

    public static final int loadingProgressBarStyle = 2131492880;

    public static final int locker_app_drawer_icon = 2131492991;

    public static final int locker_app_drawer_text = 2131492990;

    public static final int locker_seekbar = 2131492988;

    public static final int locker_toolbox_item_text = 2131492989;

    public static final int main_button = 2131492870;

    public static final int main_tab_bottom = 2131492873;

    public static final int main_tab_top = 2131492879;

    public static final int menu_item_split = 2131492985;

    public static final int menu_item_style = 2131492921;

    public static final int menu_item_style_center = 2131492922;

    public static final int menu_item_text = 2131492986;

    public static final int menushow = 2131492911;

    public static final int my_checkbox_style = 2131492891;

    /**
     * mylistSeparator sorts after my_checkbox_style because the underscore's character code is
     * lower than 'l', even though its value 2131492889 is below my_checkbox_style's 2131492891.
     */
    public static final int mylistSeparator = 2131492889;

    public static final int newbottomButton = 2131492909;

    public static final int pm_top_info_text = 2131492898;

    public static final int process_popup_animation = 2131492972;

    public static final int progressDialogContent = 2131492875;

    public static final int quick_scan_check_box = 2131492965;

    public static final int setting_option_item_split = 2131492923;

    public static final int settings_filter_item_content_desc_tv = 2131492918;

    public static final int settings_item_content_desc_tv = 2131492917;

    public static final int settings_item_content_tv = 2131492914;

    public static final int settings_item_content_tv_has_detail = 2131492915;

    public static final int settings_item_option_tv = 2131492919;

    public static final int settings_item_title_layout = 2131492912;

    public static final int settings_item_title_tv = 2131492913;

    public static final int settings_option_radiobtn = 2131492920;

    public static final int settings_right_arrow = 2131492925;

    public static final int settings_whitelist_count = 2131492924;

    public static final int task_detail_column = 2131492928;

    public static final int task_detail_text = 2131492927;

    public static final int task_detail_text2 = 2131492930;

    public static final int task_detail_text_no_padding = 2131492929;

    public static final int textDialogCheckContent = 2131492878;

    public static final int textDialogContent = 2131492874;

    public static final int textDialogMessageContent = 2131492895;

    public static final int textLarge = 2131492892;

    public static final int textLevelMiddle = 2131492901;

    public static final int textLevelSmall = 2131492884;

    public static final int textShadow = 2131492876;

    public static final int textSmall = 2131492893;

    public static final int titleBarButton = 2131492897;

    public static final int titleBarText = 2131492894;

    public static final int traffic_theme = 2131492992;

    public static final int wallpaper_dialog = 2131492987;

    /**
     * This is last by name, not by value. The range 2131492864 to 2131492994 has no gaps, so a new
     * name would need a value below 2131492864 or above 2131492994 to avoid clashing.
     */
    public static final int widget_guide_tip_tv = 2131492916;
};
