/*
 * Stores the app's settings, one-time flags, counters and timestamps as key/value pairs, with one
 * named key per setting or a fixed prefix joined to a caller value such as a package, tag, product
 * or version. Almost every accessor goes through the eight getX/putX primitives. Each primitive
 * checks ServiceProcessChecker.isServiceProcess(): in the service process it uses a local
 * SharedPreferences file, and in any other process it calls ConfigProvider with the same key and
 * default. Callers get the shared instance through getInstance, which also records the application
 * context that the version-code and product-name methods read. Many "isFirst" getters read and
 * clear in one call, returning true once and writing false behind it. isCrashFlagOnce also reads a
 * second file named "misc" directly.
 */
package com.alterel.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alterel.kinfoc.InfocConfig;
import com.alterel.kinfoc.ReportSwitch;
import com.alterel.launcher.DisplayUtils;
import com.alterel.provider.ConfigProvider;
import com.alterel.settings.LanguageItem;
import com.alterel.settings.LanguageList;
import com.alterel.util.EditorUtils;
import com.alterel.util.PathUtils;
import com.alterel.weather.WeatherHelper;
import com.alterel.cloudconfig.CloudConfigValues;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.DebugLogger;

import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps no setting values in fields of its own. Each accessor reads or writes the backing store on
 * every call, so nothing cached here goes stale when another caller writes the same key.
 */
public class PrefsManager {
    /**
     * Keys from here to IS_FIRST_REPORT_CACHE_CLEAN are mostly read-and-clear flags: the getter
     * reads true by default, stores false and returns the true once.
     */
    private static final String IS_REPORT_SCAN_CACHE_FILE_INFO_BEFORE = "isReportScanCacheFileInfoBefore";
    private static final String IS_FIRST_REPORT_CACHE_SCANNED = "isFirstReportCacheScanned";
    private static final String IS_FIRST_REPORT_CACHE_CLEANED = "isFirstReportCacheCleaned";
    private static final String IS_REPORT_SCAN_APK_INFO_BEFORE = "isReportScanApkInfoBefore";
    private static final String IS_REPORT_ROOT_INFO_BEFORE = "isReportRootInfoBefore";
    private static final String IS_FIRST_STD_JUNK_SCAN_FINISH = "isFirstStdJunkScanFinish";
    private static final String IS_FIRST_JUNK_PUSH= "isFirstJunkPush";
    private static final String IS_REPORT_CACHE_FILE_INFO_BEFORE = "isReportCacheFileInfoBefore";
    private static final String IS_FIRST_INSTALL = "isFirstInstall";

    private static final String IS_FIRST_EXAM_ONE_TAP_SHORT_CUT = "isFirstExamOneTapShortCut";

    private static final String IS_FIRST_INSTALL_CLEAR_PROCESS_SHORTCUT = "isFirstInstallClearProcessShortcut";

    private static final String IS_FIRST_ENTER_PROC_MANERGER="isFirstEnterProcManerger";

    private static final String IS_FIRST_ENTER_CLEAN_MASTER="isFirstEnterAlteRel";

    private static final String IS_FIRST_INSTALL_SHORT_CUT_4_0 = "isFirstInstallShortCut4.0";

    private static final String IS_HAVE_CLEANED_JUNK_STANDARD = "isHaveCleanedJunkStandard";

    private static final String IS_HAVE_CLEANED_JUNK_ADVANCED = "isHaveCleanedJunkAdvanced";


    private static final String IS_REPORT_SCAN_UNUSED_INFO_BEFORE = "isReportScanUnusedInfoBefore";
    private static final String IS_NEED_SHOW_PROC_SYSTEM_TIP = "isNeedShowProcSystemTip";
    private static final String IS_FIRST_REPORT_CACHE_SCAN = "isFirstReportCacheScan";
    private static final String IS_FIRST_REPORT_CACHE_CLEAN = "isFirstReportCacheClean";
    private static final String IS_FIRST_SHOW_APK_CLEAN_WARNING = "isFirstShowApkCleanWarning";
    private static final String IS_FIRST_UNCHECK_APK_GROUP = "isFirstUncheckApkGroup";

    /**
     * Kept by setSoVersion only when the version is non-empty, so once set it can be replaced but
     * not blanked through that setter.
     */
    private static final String SO_VERSION_NEW = "SoVersion_new";
    /**
     * Holds the getTodayDayKey value of the day that TODAY_CLEANED_SIZE counts for. A different
     * day key makes getTodayCleanedSize treat the stored size as stale.
     */
    private static final String DAY_TIME_OF_TODAY_CLEANED_SIZE = "DayTimeOfTodayCleanedSize";
    private static final String TODAY_CLEANED_SIZE = "TodayCleanedSize";
    /**
     * Running total with no day stamp, only ever increased through addCleanedSize.
     */
    private static final String TOTAL_CLEANED_SIZE = "TotalCleanedSize";

    //定义 整型的 one
    public static final int ONE=1;
    /**
     * ONE, TWO and THREE are the storage-type codes taken by setStorageSpaceWarningPercent and
     * getStorageSpaceWarningPercent. They select the system, internal and SD card percentage keys,
     * in that order.
     */
    public static final int TWO=2;
    public static final int THREE=3;

    private static final String KILLPROCESS_SCREENOFF_TOAST = "killprocess_screenoff_toast";
    private static final String MEM_USED_REMINDER = "mem_used_reminder";
    private static final String MOVING_REMINDER = "moving_reminder";

    private static final String FREERAM_SRCEENOFF = "freeram_srceenoff";

    private static final String CLEAN_CACHE_SWITCH = "clean_cache_switch";
    private static final String APK_JUNK_SCAN_SWITCH = "apk_junk_scan_switch";

    private static final String CLEAN_CACHE_TIME = "clean_cache_time";
    private static final String CLEAN_CACHE_SIZE = "clean_cache_size";

    private static final String LANGUAGE_SELECTED = "language_selected";
    private static final String COUNTRY_SELECTED = "country_selected";

    private static final String APP_VERSION_CODE = "AppVersionCode";

    private static final String NEED_REPORT_FILE_BROWSER_INFO = "needReportFileBrowserInfo";
    private static final String IS_REMIND_ADD_REMAIN_CACHE_ITEMS_2_IGNORE = "isRemindAddRemainCacheItems2Ignore";
    private static final String IS_REMIND_ADD_REMAIN_TASK_ITEMS_2_IGNORE = "isRemindAddRemainTaskItems2Ignore";
    private static final String IS_FIRST_REPORT_ANDROID_DATA_SUB_FOLDERS_INFO = "isFirstReportAndroidDataSubFoldersInfo";
    private static final String IS_FIRST_REPORT_OBB_FOLDER_INFO = "isFirstReportObbFolderInfo";
    private static final String IS_FIRST_REPORT_LOG_TMP_FILES_INFO = "isFirstReportLogTmpFilesInfo";
    private static final String IS_FIRST_REPORT_SD_FOLDERS_INFO = "isFirstReportSdFoldersInfo";
    private static final String IS_FIRST_REPORT_PROVIDER_AUTHORITY_INFO = "isFirstReportProviderAuthorityInfo";
    private static final String IS_FIRST_TOUCHER_CLICK = "isFirstToucherClick";
    private static final String IS_FIRST_REPORT_STORAGE_RE_INFO = "isFirstReportStorageREInfo";

    /** 推广渠道的appId */
    private static final String APP_CHANNEL_ID = "appChannelId";
    /** 推广版本配置信息 */
    private static final String APP_CONFIG_FLAG = "AppConfigFlag";
    private static final String INTERNAL_PUSH_SHOW_FLAG = "InternalPushShowFlag";
    private static final String HAS_INTERNAL_PUSH_FLAG = "HasInternalPushFlag";
    private static final String JUNK_NOTIFY_LEVEL = "JunkNotifyLevel";
    private static final String JUNK_NOTIFY_TIME = "JunkNotifyTime";
    private static final String LAST_BUG_FEED_COUNT = "LastBugFeedCount";
    private static final String LAST_BUG_FEED_TIME = "LastBugFeedTime";
    /**
     * Read with a default of 90 when nothing is stored.
     */
    private static final String MEM_NOTIFY_MIN_PERCENTAGE = "MemNotifyMinPercentage";
    private static final String NOTIFY_MEM_USED_TIME = "NotifyMemUsedTime";
    private static final String RECOMMEND_TASK_CLEAN_TIME = "RecommendTaskCleanTime";
    private static final String INSUFFICIENT_STORAGE_NOTIFY_TIME = "InsufficientStorageNotifyTime";
    private static final String STD_JUNK_RADOM_TIP_SHOW_TIME = "StdJunkRadomTipShowTime";
    private static final String STD_JUNK_SCENE_TIP_SHOW_TIME = "StdJunkSceneTipShowTime";
    private static final String ADV_JUNK_RADOM_TIP_SHOW_TIME = "AdvJunkRadomTipShowTime";
    /** 功能推荐扫描结束的时间 */
    private static final String FUNC_RECOM_SCAN_FINISH_TIME = "FuncRecomScanFinishTime";
    private static final String ONE_TAP_SHOW_RECOM_TIME = "OneTapShowRecomTime";
    private static final String TODAY_ONE_TAP_SHOW_RECOM_TIMES = "TodayOneTapShowRecomTimes";
    private static final String APK_CLEAN_REMINDER_PUSH = "ApkCleanReminderPush";
    private static final String STD_JUNK_CONSECUTIVE_IGNORE_TIMES = "StdJunkConsecutiveIgnoreTimes";
    private static final String CHECK_PUSH_INTERVAL_TIME = "CheckPushIntervalTime";
    private static final String CACHE_SCAN_INTERVAL_TIME = "CacheScanIntervalTime";
    /** 功能开关上次更新时间 */
    private static final String FUNCTION_SWTICH_UPDATE_TIME = "FunctionSwtichUpdateTime";
    private static final String IS_ALLOWED_REPORT_INFO = "isAllowedReportInfo";

    private static final String IS_REMIND_CAREFULL_CLEAN_BIGFILE="is_remind_carefull_clean_bigfile";
    /**
     * 是否显示了喜欢本软件
     */
    private static final String IS_FIRST_SHOW_RATE_US_DIALOG="is_first_show_rate_us_dialog";

    /**
     * 是否点击赞了
     */
    private static final String HAS_RATED_US="has_rated_us";

    //是否在评分评论页面可用标志
    private static final String CLOUD_RATE_ENABLE_FLAG = "cloud_rate_enable_flag";

    /**
     * 是否显示了喜欢本软件
     */
    private static final String IS_FIRST_SHOW_LIKE_US_DIALOG="is_first_show_like_us_dialog";

    private static final String KILLPROCESS_SCREENOFF = "killprocess_screenoff";

    /**
     * 上次上报可移除SD卡信息时间
     */
    private static final String LAST_RPT_REMOVABLE_SD_INFO_TIME = "last_rpt_removable_sd_info_time";

    private static final String FLOAT_WINDOW_MAGIC_SWEEP_ENABLE = "float_window_magic_sweep_enable";
    private static final String FLOAT_WINDOW_MAGIC_SWEEP_SOUNDS_ENABLE = "float_window_magic_sweep_sounds_enable";
    private static final String FLOAT_WINDOW_ONLY_IN_LAUNCHER = "float_window_only_in_launcher";
    private static final String FLOAT_WINDOW_NEW = "float_window_new";
    private static final String FLOAT_LAST_REPORT_ACTIVE_TIME = "float_last_report_active_time";
    //infoc 上一次批量上报时间
    private static final String LAST_BATCH_REPORT_TIME = "last_batch_report_time";

    /**
     * 节日拉赞
     */
    private static final String FESTIVAL_RATE_US = "festival_rate_us";

    /** Recent Action */
    private static final String RA_PREFIX = "ra_";
    /** FileVersion */
    private static final String FV_PREFIX = "fv_";
    /** IFCPDS */
    private static final String IFCPDS_PREFIX = "ifcpds_";
    /** NEM ver fst time*/
    private static final String NVFST_PREFIX = "nvfst_";
    /** Mal std first scan */
    private static final String FSTSCAN_PREFIX = "fstscan_";
    /** Mal std first clean */
    private static final String FSTCLEAN_PREFIX = "fstclean_";
    /**  mal removed from filter prefix */
    private static final String MRFP_PREFIX="mrfp_";
    /**  disable mal file detected history switch  */
    private static final String DFHH_PREFIX="dfhh_";
    /**
     * Like MRFP_PREFIX and DFHH_PREFIX, this prefix is followed by getSafeFileKey of the caller's
     * key rather than by the key itself.
     */
    private static final String FRDH_PREFIX="frdh_";
    /** uploaded root dir match */
    private static final String UPLOADED_ROOT_DIR_MATCH="uploadedrootdirmatch";

    private static final String IS_FIRST_LAUNCHE_MAIN_ACTIVITY = "isFirstLauncheMainActivity";
    private static final String IS_FIRST_LAUNCHE_ABOUT_ACTIVITY = "isFirstLauncheAboutActivity";
    private static final String IS_FIRST_TO_FUNCTION_INTRODUCE = "isFirstToFunctionIntroduce";
    private static final String IS_FIRST_LAUNCHE_PROCESS_ACTIVITY = "isFirstLauncheProcessActivity";

    /**
     * The key text is the constant's own name. An unset position reads as -1 for both axes.
     */
    private static final String LAST_FLOAT_Y_POSITION = "LAST_FLOAT_Y_POSITION";
    private static final String LAST_FLOAT_X_POSITION = "LAST_FLOAT_X_POSITION";

    private static final String LAST_MOVE_INSTALL_APP = "LAST_MOVE_INSTALL_APP";
    private static final String MOVE_INSTALL_TIMES = "MOVE_INSTALL_TIMES";
    private static final String HAS_SJZS_PUSH_JUNK = "HasSjzsPushJunk";

    private static final String CLEAN_APP_DATA_EXAMPLE = "CleanAppDataExample";

    private static final String NEED_SHOW_ADVANCED_CLEAN_TIP = "NeedShowAdvancedCleanTip";

    // Campaign tracking
    private static final String CAMPAIGN_TRACKING_TIME = "CampaignTrackingTime";
    private static final String CAMPAIGN_TRACKING_SOURCE = "CampaignTrackingSource";

    private static final String CRASH_FEEDBACK_INTERVAL = "CrashFeedbackInterval";
    private static final String LAST_CRASH_FEEDBACK_TIME = "LastCrashFeedbackTime";
    private static final String INFOC_REPORT_AVAILABLE = "InfocReportAvailable";
    private static final String SHOW_RATE_US_TIME = "ShowRateUsTime";
    private static final String INJECT_MONITOR_ERROR_TIME = "inject_monitor_error_time";
    private static final String CLOUD_CFG_VERSION = "cloud_cfg_version";
    private static final String CLOUD_UPDATE_TIME = "cloud_update_time";

    /**
     * 是否打开了媒体库加速的开关
     */
    private static final String MEDIA_STORE_SPEED_UP = "media_store_speed_up";
    /**
     * 是否跳出了Root申请弹窗
     */
    private static final String SHOW_APPLY_FOR_ROOT_DIALOG = "show_apply_for_root_dialog";
    /**
     * 是否自动获取了Root权限
     */
    private static final String AUTO_GET_ROOT_PERMISSION = "auto_get_root_permission";
    /**
     * V5的报告缓存清理设置是否成功
     */
    private static final String CLEAN_V5_REPORT_CACHE = "clean_v5_report_cache";
    /**
     * giftbox本地的state数据最后一次更新的时间
     */
    private static final String GIFTBOX_STATE_LAST_UPDATE = "giftbox_state_last_update";

    /** 上次成功上报媒体库信息的时间点 */
    private static final String LAST_MEDIA_REPORT_TIME = "last_media_report_time";

    private static final String FLOAT_WINDOW_ENABLE = "float_window_enable";
    private static final String FLOAT_ANIM_ENABLE = "float_anim_enable";
    private static final String FLOAT_WINDOW_TIPS_SHOWED = "float_window_tips_showed";

    // 存储空间不足警告
    private static final String LAST_STORAGE_SPACE_WARNING_TIME = "last_storage_space_warning_time";
    private static final String PER_SYSTEM_STORAGE_SPACE_WARNING_PERCENT = "per_system_storage_space_warning_percent";
    private static final String PER_INTERNAL_STORAGE_SPACE_WARNING_PERCENT = "per_internal_storage_space_warning_percent";
    private static final String PER_SDCARD_STORAGE_SPACE_WARNING_PERCENT = "per_sdcard_storage_space_warning_percent";

    private static final String CMID_CMID_CMID = "cmidcmidcmid";

    private static final String IS_SHOW_STORAGE_SPACE_GUIDE = "is_show_storage_space_guide";

    private static final String NOT_SHOW_APK_DELETE_CONFIRM_DIALOG = "not_show_apk_delete_confrim_dialog";

    private static final String CM_APP_NO_USE_NOTIFY = "cm_app_no_use_notify";

    private static final String CM_NEXT_RECOMMAND_GAME_UNINSTALL_TIME = "cm_next_recommand_game_uninstall_time";
    private static final String CM_NEXT_RECOMMAND_GAME_UNINSTALL_DIALOG = "cm_next_recommand_game_uninstall_dialog";

    //节日开关
    private static final String FESTIVAL_REQUEST = "festival_request";
    /**
     * Followed by the numeric notification type, so type 3 is stored under notification_switch_3
     * and each type defaults to enabled.
     */
    private static final String NOTIFICATION_SWITCH_PREFIX = "notification_switch_";

    private static final String ONE_TAP_RECOM_LAST_CLEAN_TIME = "one_tap_recom_last_clean_time";
    private static final String ONE_TAP_RECOM_LAST_CLICK_TYPE = "one_tap_recom_last_clicK_type";

    /**
     * Same text as the literal key that setOneTapMaker and getOneTapMaker pass, so the constant
     * and those methods name one entry.
     */
    private static final String CM_ONETAP_MAKER = "cm_onetap_maker";

    private static final String LAST_MEM_CPU_REPORT_TIME = "last_mem_cpu_report_time";


    /**
     * crash的库有没有上报过
     */
    private static final String CRASH_SO_REPORTED = "crash_so_reported";

    /**
     * Local half of the crash flag tested by isCrashFlagOnce. The "misc" file holds a flag under
     * the same name, and that one is only read here.
     */
    private static final String FLAG_1983_KEY = "1983";


    private static final String FILTER_LAST_UPDATE_TIME = "filter_last_update_time";

    private static final String POLL_GET_VERSIONS_API_TIME = "poll_get_versions_api_time";

    /**
     * Followed by a package name. The stored long is the earliest time the alert may show again,
     * or -1 once it has been disabled.
     */
    private static final String ALERT_APP_NEXT_SHOW_TIME_PREFIX = "alert_app_next_show_time_";
    private static final String DB_UPDATE_NEED_FULL_STRING = "db_update_need_full_string";

    public static final String ALL_PUSH_TOPIC = "all_push_topic";
    public static final String MANUFACTURE_PUSH_TOPIC = "manufacture_push_topic";
    public static final String MCC_PUSH_TOPIC = "mcc_push_topic";
    public static final String CHANNEL_PUSH_TOPIC = "channel_push_topic";
    public static final String TIMEZONE_PUSH_TOPIC = "timezone_push_topic";
    public static final String MNC_PUSH_TOPIC = "mnc_push_topic";
    public static final String CL_PUSH_TOPIC = "cl_push_topic";
    public static final String COUNTRY_PUSH_TOPIC = "country_push_topic";
    public static final String LANGUAGE_PUSH_TOPIC = "language_push_topic";
    public static final String APK_VERSION_CM_PUSH_TOPIC = "apk_version_cm_push_topic";

    private static final String ZIP_FILE_HAVE_WIFI_TASK_WAITING = "zip_file_have_wifi_task_waiting";
    private static final String CM_ZIP_FILE_VERSION = "cm_zip_file_version";
    private static final String CM_ADV_LAUNCH_DATA_VERSION = "cm_adv_launch_data_version";
    private static final String  CM_ADV_ONSHOW_DATA_VERSION = "cm_adv_onshow_data_version";
    private static final String  CM_ADV_ONSHOW_DATA_VERSION_IS_NEW = "cm_adv_onshow_data_version_is_new";
    private static final String  CM_ADV_ONLAUNCH_DATA_VERSION_IS_NEW = "cm_adv_onlaunch_data_version_is_new";

    private static final String  CM_INTERNAL_PUSH_DATA_VERSION = "cm_internal_push_data_version";

    // 记录最近的 cm 崩溃时间
    private static final String RECENT_CRASH_TIME_ONE = "recent_crash_time_one";
    /**
     * Three slots with no order among them. recordRecentCrash always overwrites the one holding
     * the smallest time, so together they keep the three most recent crash times.
     */
    private static final String RECENT_CRASH_TIME_TWO = "recent_crash_time_two";
    private static final String RECENT_CRASH_TIME_THREE = "recent_crash_time_three";

    private static final String FREEZE_FIRST_HAS_NO_COULD_STOPPED = "freeze_first_has_no_could_stopped";

    private static final String SAFE_CLEAN_TIP_SHOW_TIMES = "SAFE_CLEAN_TIP_SHOW_TIMES";

    private static final String FEEDBACK_CONTACT_FOR_CN = "FEEDBACK_CONTACT_FOR_CN";
    private static final String FEEDBACK_CONTACT_FOR_EMAIL = "FEEDBACK_CONTACT_FOR_EMAIL";

    /**
     * Followed by Class.getName() of the activity, for example the full package-qualified class
     * name.
     */
    private static final String ACTIVITY_OPENED_PREFIX = "activity_opened_";

    private static final String FILTER_LIST_VERSION ="filter_list_version";

    /**
     * Latitude and longitude are stored as the raw bits of a double inside a long, because the
     * store primitives here have no double type. See getLocationLatitude.
     */
    private static final String LOCATION_LATITUDE ="location_latitude";
    private static final String LOCATION_LONGITUDE ="location_longitude";

    //城市区域号
    private static final String LOCATION_CITY_CODE ="location_city_code";

    private static final String LOCATION_CITY_NAME ="location_city_name";
    private static final String LOCATION_COUNTRY_CODE ="location_country_code";
    private static final String LOCATION_USE_AUTO ="location_use_auto";
    private static final String LOCATION_AUTO_FAILED ="location_auto_failed";
    private static final String LAST_LOCATION_UPDATE_TIME ="last_location_update_time";
    private static final String LAST_WEATHER_UPDATE_TIME ="last_weather_update_time";
    private static final String LAST_FILTER_VERSION_REPORT_TIME ="last_filter_version_report_time";

    private static final String CM_VERSION_DELETE_OLDER_DB = "cm_version_delete_older_db";

    private static final String FIRST_USE_JUNK_STANDARD = "first_use_junk_standard";

    private static final String JUNK_CLEAN_HISTORY_DATA = "junk_clean_history_data";

    private static final String CM_FIRST_INSTALL_TIME = "cm_first_install_time";

    private static final String CM_LAST_UPDATE_USER_APPS_DESCRIPTION = "cm_last_update_user_apps_description";
    /**
     * Followed by a package name, giving each app its own shown-once flag with a default of false.
     */
    private static final String CM_SHOW_NOTIFICATION_FOR_APP_FREQUENCE_PREFIX = "cm_show_notification_for_app_frequence_";
    private static final String CM_LAST_RESIDUAL_TO_APP = "cm_last_residual_to_app";

    private static final String CM_FLOAT_WINDOW_FIRST_SHOW = "cm_float_window_first_show";

    private static final String CM_IS_FIRST_IN_APPMANAGER = "cm_is_first_in_appmanager";

    private static final String CM_IS_FIRST_SHOW_FREQUENCE_NOTIFICATION = "cm_is_first_show_frequence_notification";

    private static final String CM_LAST_UN_UNINSTALL_APP_FROM_RECOMMAND_ACTIVITY = "cm_last_un_uninstall_app_from_recommand_activity";
    public static final String HAVE_NEW_APK_BY_AUTO_UPDATE_IN_SERVICE = "cm_have_new_apk_by_auto_update_in_service";

    private static final String APP_VER_CODE_CURRENT = "AppVerCode_current";
    private static final String APP_VER_CODE_PREVIOUS = "AppVerCode_previous";
    private static final String APP_VER_CODE_INSTED_LOWER_42 = "AppVerCode_insted_lower_42";

    /**
    LockScreen MODULE Keys
     */

    private static final String LOCKER_TEMPERATURE_UNITS = "locker_temperature_units"; //锁屏库温度显示设置
    private static final String LOCKER_WINDSPEED_UNITS = "locker_windspeed_units"; //锁屏库风向显示设置

    private static final String LOCKER_ENABLE = "locker_enable"; //锁屏库开关设置
    private static final String LOCKER_ENABLE_CLEAN = "locker_enable_clean"; //锁屏内存清理开关设置
    private static final String LOCKER_SHOW_WEATHER = "locker_show_weather"; //锁屏天气开关设置
    private static final String LOCKER_SHOW_WEATHER_WALLPAPER = "locker_show_weather_wallpaper"; //锁屏天气壁纸开关设置

    private static final String LOCKER_LOCKSCREEN_MEM_CLEAN = "locker_lockscreen_mem_clean"; //锁屏内存清理数控制

    private static final String LOCKER_CLICK_GUIDE_START = "locker_click_guide_start"; //记录是否需要新手引导
    /**
     * Stored and read as a long, though it counts launches rather than holding a time.
     */
    private static final String LOCKER_OPEN_TIMES = "locker_open_times"; //记录锁屏启动次数，判断是否是第一次启动

    private static final String LOCKER_SHOW_DRAG_GUIDE = "locker_show_drag_guide"; //锁屏是否显示拖拽指引
    private static final String LOCKER_SHOW_CAMERA_GUIDE = "locker_show_camera_guide"; //锁屏是否显示相机指引
    private static final String LOCKER_SHOW_SLIDE_GUIDE = "locker_show_slide_guide"; //锁屏是否显示滑动指引

    private static final String LOCKER_USER_SLIDE_APPS = "locker_user_slide_apps"; //保存用户是否上下滑动过app

    private static final String LOCKER_USER_DRAG_APP_TIMES = "locker_user_drag_app_times"; //记录用户拖拽app到最上面的次数


    private static final String LOCKER_USER_TODAY_FIRST_OPEN_APP_TIME = "locker_user_today_first_open_app_time"; //保存启动第一个App的时间
    private static final String LOCKER_USER_TODAY_OPEN_APP_TIMES = "locker_user_today_open_app_times"; //保存今日启动app的次数

    private static final String LOCKER_USER_SHOW_RATE_STARS_TIMES = "locker_user_show_rate_stars_times"; //保存显示打星框的次数

    private static final String LOCKER_USER_OPEN_CARMERA_TIMES = "locker_user_open_carmera_times"; //保存启动相机次数

    private static final String FIRST_SUCCESSFULL_LOAD_WEATHER = "first_successfull_load_weather";   //第一次加载成功

    private static final String LOCKER_LAST_RINGTIME = "locker_last_ringtime";   //保存上一次ringtime

    private static final String COVER_WEATHER_SETTING_DIALOG_SHOWED = "cover_weather_setting_dialog_showed"; //记录是否展示了设置温度的弹出框
    private static final String INFOC_COVER_FORCE_RPT_TIME = "infoc_cover_force_rpt_time"; //最后强制上报的时间


    private static final String COVER_WEATHER_CLICKED = "cover_weather_clicked"; //记录是否点击过天气

    private static final String FREEZE_FIRST_USE_APP_FUNCTION = "freeze_first_use_app_function";

    private static final String REPORTED_NON_MARKET_FLAG = "reported_non_market_flag";

    // 记录gcm 注册的时间
    private static final String PUSH_REG_TIME_GCM = "push_reg_time_gcm";
    private static final String PUSH_REG_ID_VERSION_GCM = "push_reg_id_version_gcm";

    private static final String PUSH_REG_ID_MI = "push_reg_id_mi";
    private static final String PUSH_REG_ID_XIAO_MI = "push_reg_id_xiao_mi";

    private static final String GAMEBOX_SHORTCUT_ADDED = "gamebox_shortcut_added";
    /**
     * 记录游戏助手安装后第一次开游戏弹窗 show
     */
    private static final String GAME_BOOST_DIALOG_SHOW ="game_boost_dialog_show";
    /**
     * 游戏助手安装后第一次开游戏弹窗 show 的次数
     */
    private static final String GAME_BOOST_DIALOG_SHOW_COUNT ="game_boost_dialog_show_count";
    /**
     * 游戏助手安装后第一次开游戏弹窗 show 的时间
     */
    private static final String GAME_BOOST_DIALOG_SHOW_TIME ="game_boost_dialog_show_time";
    /**
     * 游戏加速开启后加速指南 show 的次数
     */
    private static final String GAME_BOOST_GUIDE_TIPS_SHOW_COUNT ="game_boost_guide_tips_show_count";
    /**
     * 游戏加速开启后加速指南 show 的时间
     */
    private static final String GAME_BOOST_GUIDE_TIPS_SHOW_TIME ="game_boost_guide_tips_show_time";

    // 第一次进入图片页
    private static final String FIRST_USE_PHOTO_GRID = "first_use_photo_grid";

    private static final String A_F_S_I_A_S_S="a_f_s_i_a_s_s";

    private static final String CM_RECOMMAND_GAME_UNINSTALL_TIMES = "cm_recommand_game_uninstall_times";

    private static final String IGNORE_PROMOTION_DUBA = "ignore_promotion_duba";

    //是否启用应用安装保护
    private static final String CM_SECURITY_INSTALL_MONITOR_ENABLE = "cm_security_install_monitor_enable";

    //是否启用安全浏览提醒
    private static final String CM_SECURITY_SAFE_BROWSING_ENABLE = "cm_security_safe_browsing_enable";

    //记录常驻通知栏开关设置
    private static final String PERMANENT_NOTIF_SWITCH = "permanent_notif_switch";

    //上报常驻通知栏运行统计的时间
    private static final String PERMANENT_NOTIF_REPORT_TIME = "permanent_notif_report_time";

    /**
     * Default for getCmStdJunkSize. It lets a caller tell "never stored" apart from a stored size
     * of 0.
     */
    private static final long UNSET_LONG = -1;

    private static final String CM_COVER_FIRST_USAGE = "cm_cover_first_usage";

    private static final String CM_STD_JUNK_SIZE = "cm_std_junk_size";

    private static final String SECURITY_VIRUS_PKG_LIST = "security_virus_pkg_list";

    public static final String FIXLAUNCHER_PREFIX = "fixlauncher_";

    private static final String LOCKER_ENABLE_DEFAULT_GAMEBOX_INDEX = "locker_enable_default_gamebox_index";
    //锁屏拖动要执行安装操作的时间
    private static final String LOCKER_DRAG_HINT_INSTALL_TIME = "locker_drag_hint_install_time";

    //锁屏banner功能开关
    private static final String LOCKER_ENABLE_SITE_BOX = "locker_enable_site_box";
    private static final String LOCKER_WC_SCHEDULE_UP_TIME = "locker_wc_schedule_up_time";
    private static final String LOCKER_WC_HINT_LONG_PRESSED_HINT = "locker_wc_hint_long_pressed_hint";
    private static final String LOCKER_WC_ALARM_TIME = "locker_wc_alarm_time";
    private static final String LOCKER_WC_ENABLE_ALARM_TIME = "locker_wc_enable_alarm_time";
    private static final String LOCKER_WC_ENABLE_ALARM_HINT = "locker_wc_enable_alarm_hint";
    private static final String LOCKER_INIT_SITE_BOX = "locker_init_site_box";

    private static final String LOCKER_ENABLE_SHOW_GAMEBOX_COUNT = "locker_enable_show_gamebox_count";
    private static final String LOCKER_ENABLE_SHOW_SITEBOX_COUNT = "locker_enable_show_sitebox_count";
    private static final String LOCKER_WC_HAS_DETAIL_SHOWN = "locker_wc_has_detail_shown";

    private static final String LOCKER_GAMEBOX_DISABLE_KEYGUARD = "locker_gamebox_disable_keyguard";
    private static final String LOCKER_SCREEN_GAMEBOX_LAUNCH_COUNT = "locker_screen_gamebox_launch_counut";

    private static final String LOCKER_NP_TAP_TIPS_DONE = "locker_np_tap_tips_done";
    private static final String LOCKER_NP_LEFT_SLIDE_TIPS_DONE = "locker_np_left_slide_tips_done";

    private static final String LOCKER_APP_DRAWER_TIPS_SHOWED_CNT = "locker_app_drawer_tips_showed_cnt";
    private static final String LOCKER_APP_DRAWER_SHOWED = "locker_app_drawer_showed";

    private static final String COVER_LOCATE_FIRST_MAN ="cover_locate_first_man";
    private static final String COVER_LOCATE_FIRST_AUTO ="cover_locate_first_auto";

    private static final String WEATHER_DOT_ICON_TIME_FLAG ="weather_dot_icon_time_flag";

    private static final String WEATHER_DOT_ICON_GUIDE_FLAG ="weather_dot_icon_guide_flag";
    private static final String WEATHER_DOT_ICON_GUIDE_CLICKED_FLAG ="weather_dot_icon_guide_clicked_flag";
    private static final String WEATHER_FIRST_UPDATE_ING ="weather_first_update_ing";

    private static final String COVER_WALL_PAPAER_TYPE = "cover_wall_papaer_type";
    private static final String COVER_WALL_PAPAER_TYPE2 = "cover_wall_papaer_type2";
    private static final String COVER_WALL_PAPAER_PATH = "cover_wall_papaer_path";
    private static final String COVER_WALLPAPER_FIRST_SETTED = "cover_wallpaper_first_setted";

    private static final String COVER_WALLPAPER_UPDATE_PATH = "cover_wallpaper_update_path";
    private static final String COVER_WALLPAPER_UPDATE_TYPE_DEFALUT = "cover_wallpaper_update_type_defalut"; //修改过默认壁纸

    //启动服务是否显示提示
    private static final String LOCKER_SHOW_RESTART_NOTIFICATION_SERVICE_FIRST_TIPS_TIME = "locker_show_restart_notification_service_first_tips_time";
    private static final String LOCKER_SHOW_RESTART_NOTIFICATION_SERVICE_LAST_TIPS_TIME = "locker_show_restart_notification_service_last_tips_time";
    private static final String LOCKER_NEVER_SHOW_RESTART_NOTIFICATION_SERVICE_TIPS = "locker_never_show_restart_notification_service_tips";
    private static final String LOCKER_FIRST_SHOW_NOTIFICATION_TIPS = "locker_first_show_notification_tips";

    private static final String LOCKER_ENABLE_QUICK_NOTIFICATION = "locker_enable_quick_notification";
    private static final String LOCKER_ENABLE_QUICK_NOTIFICATION2 = "locker_enable_quick_notification2";
    //启用锁屏通知栏 第二次不再弹出框提示
    private static final String LOCKER_NEVER_SHOW_QUICK_NOTIFICATION_HINT = "locker_never_show_quick_notification_hint";
    //关闭锁屏弹出提示次数
    private static final String LOCKER_CLOSE_SHOW_QUICK_NOTIFICATION_HINT = "locker_close_show_quick_notification_hint";

    private static final String LOCKER_COUNT_HAS_SHOWN = "locker_count_has_shown";

    private static final String LOCKER_ENABLE_MESSAGE_PREVIEW3 = "locker_enable_message_preview3";
    private static final String LOCKER_REPORT_APP_COUNT_TIME = "locker_report_app_count_time";

    //锁屏状态栏是否隐藏
    private static final String LOCKER_SHOW_STATUS_BAR = "locker_show_status_bar";

    //锁屏主面板是否有过长按
    private static final String LOCKER_HAS_LONG_PRESSING = "locker_has_long_pressing";
    private static final String LOCKER_SHOW_DRAG_EDIT_HINT_TIMES = "locker_show_drag_edit_hint_times";

    private static final String LOCKER_GUIDE_UNLOCKED = "locker_guide_unlocked";
    private static final String LOCKER_GUIDE_FINISHED = "locker_guide_finished";
    private static final String LOCKER_SHOW_SUGGESTION_GUIDE = "locker_show_suggestion_guide";
    private static final String LOCKER_CAMERA_GUIDE_SHOW_COUNT = "locker_camera_guide_show_count";
    private static final String WEATHER_DOT_ICON_SHOWN = "weather_dot_icon_shown";
    private static final String LOCATION_SERVICE_ALLOWED = "location_service_allowed";
    private static final String LOCATION_STATION_CODE_ENABLED = "location_station_code_enabled";
    private static final String LOCATION_STATION_CODE = "location_station_code";
    private static final String BAR_DELTA_FLAG = "bar_delta_flag";
    private static final String BATTERY_STATS_TIME = "battery_stats_time";
    private static final String DATABASE_OPEN_FAILED = "database_open_failed";
    private static final String PUSH_ENABLED = "push_enabled";

    /**
     * Package name plus "_preferences", the file name Android also gives an app's default shared
     * preferences. Code using the default preferences therefore reads the same file in the service
     * process.
     */
    private String prefsName = null;
    /**
     * Reassigned by getPrefsStore before each use, so the object opened in the constructor is only
     * a starting value.
     */
    private SharedPreferences prefs = null;
    /**
     * Overwritten on every getInstance call. isFirstExamOneTapShortCut, recordFirstStartTime and
     * getFirstStartTime dereference it, so getInstance must run before any of them.
     */
    static Context appContext = null;

    private static final String CLEAN_RUBBISH_DIALOG_ALERT_SET_KEY = "clean_rubbish_dialog_alert_set_key";
    private static final String CLEAN_SMS_DIALOG_ALERT_SET_KEY = "clean_sms_dialog_alert_set_key";
    private static final String CLEAN_SEARCH_HISTORY_DIALOG_ALERT_SET_KEY = "clean_search_history_dialog_alert_set_key";
    private static final String CLEAN_CALL_LOG_DIALOG_ALERT_SET_KEY = "clean_call_log_dialog_alert_set_key";

    private static final String UPDATE_DATE_RECORD = "UpdateDateRecord";
    private static final String UPDATE_LIB_DATE_RECORD = "UpdateLibDateRecord";
    private static final String UPDATE_SHOW_DATE_RECORD = "UpdateShowDateRecord";
    private static final String PUBLIC_PREFERENCE_STARTUP_AUTOUPDATE = "public_preference_startup_autoupdate";
    private static final String PUBLIC_PREFERENCE_STARTUP_AUTOUPDATE_IN_WIFI_MODEL = "public_preference_startup_autoupdate_in_wifi_model";
    private static final String NOTIFY_UNUSE_LONGTIME = "notify_unuse_longtime";

    /**
     * Package-private, so outside code reaches the object through getInstance. The file name comes
     * from the given context, but the file is opened through MoSecurityApplication.getInstance(),
     * which must already exist when this runs.
     */
    PrefsManager(Context context){
        prefsName = new String(context.getPackageName() + "_preferences");
        prefs = MoSecurityApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns the same SettingsHolder.defaults object whatever context is passed. The only
     * per-call effect is replacing appContext with this caller's application context.
     */
    public static PrefsManager getInstance(Context context){
        appContext = context.getApplicationContext();
        return SettingsHolder.defaults;
    }

    /**
     * Every long read goes through here. Only the service process opens the file itself, and any
     * other process asks ConfigProvider, so both sides address the same key names. In the service
     * process, a key stored under a different type makes SharedPreferences throw
     * ClassCastException instead of returning def.
     */
    public long getLong(String key, long def) {
        if (ServiceProcessChecker.isServiceProcess()){
            return getPrefsStore().getLong(key, def);
        }else{
            return ConfigProvider.getLong(key, def);
        }
    }

    /**
     * Same routing as getLong. def comes back when the key is absent, which is how the
     * default-true one-time flags read true before their first write.
     */
    public boolean getBoolean(String key, boolean def) {
        if (ServiceProcessChecker.isServiceProcess()){
            return getPrefsStore().getBoolean(key, def);
        }else{
            return ConfigProvider.getBoolean(key, def);
        }
    }


    /**
     * Same routing as getLong, for ints.
     */
    public int getInt(String key, int def) {
        if (ServiceProcessChecker.isServiceProcess() ){
            return getPrefsStore().getInt(key, def);
        }else{
            return ConfigProvider.getInt(key, def);
        }
    }

    /**
     * def may be null. getLocationCityCode, getCoverWallpaperPath, getPushEnabled and hasReport
     * pass null to detect a key that was never written.
     */
    public String getString(String key, String def) {
        if (ServiceProcessChecker.isServiceProcess()){
            return getPrefsStore().getString(key, def);
        }else{
            return ConfigProvider.getString(key, def);
        }
    }

    /**
     * Each put opens its own editor. A method that writes several keys, such as setLanguageItem,
     * addCleanedSize or setTaskClearInfo, makes separate writes, so a reader in between can see
     * only some of them.
     */
    public void putBoolean(String key, boolean value){
        if (ServiceProcessChecker.isServiceProcess()){
            SharedPreferences.Editor editor = getPrefsStore().edit();
            editor.putBoolean(key, value);
            EditorUtils.apply(editor);
        }else{
            ConfigProvider.putBoolean(key, value);
        }
    }

    public void putLong(String key, long value){
        if (ServiceProcessChecker.isServiceProcess() ){
            SharedPreferences.Editor editor = getPrefsStore().edit();
            editor.putLong(key, value);
            EditorUtils.apply(editor);
        }else{
            ConfigProvider.putLong(key, value);
        }
    }

    /**
     * Same routing as putBoolean. In the service process each write goes through EditorUtils.apply
     * on a fresh editor.
     */
    public void putInt(String key, int value){
        if (ServiceProcessChecker.isServiceProcess() ){
            SharedPreferences.Editor editor = getPrefsStore().edit();
            editor.putInt(key, value);
            EditorUtils.apply(editor);
        }else{
            ConfigProvider.putInt(key, value);
        }
    }

    /**
     * A null value is passed straight to the backing store. getString with a null default then
     * cannot tell it from a missing key.
     */
    public void putString(String key, String value){
        if (ServiceProcessChecker.isServiceProcess() ){
            SharedPreferences.Editor editor = getPrefsStore().edit();
            editor.putString(key, value);
            EditorUtils.apply(editor);
        }else{
            ConfigProvider.putString(key, value);
        }
    }

    /**
     * ServiceProcessChecker.checkProcess() runs on every access, before the file is opened.
     */
    private SharedPreferences getPrefsStore(){
        ServiceProcessChecker.checkProcess();
        // The application keeps one object per file, so this is the same store for the life of
        // the process; a host that creates the application anew (a test runner) gets its new one.
        prefs = MoSecurityApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs;
    }


    /**
     * The key ends in the fully qualified class name. Renaming or moving the activity class makes
     * it read as not opened again.
     */
    public boolean isActivityNotOpened(Class<?> clazz){
        return !getBoolean(ACTIVITY_OPENED_PREFIX + clazz.getName(), false);
    }

    public void markActivityOpened(Class<?> clazz){
        putBoolean(ACTIVITY_OPENED_PREFIX + clazz.getName(), true);
    }

    /**
     * Defaults to true, so the reminder stays on until setRemindAddRemainCacheItems2Ignore(false)
     * is stored.
     */
    public boolean isRemindAddRemainCacheItems2Ignore(){
        return getBoolean(IS_REMIND_ADD_REMAIN_CACHE_ITEMS_2_IGNORE, true);
    }

    /**
     * Reading does not change this flag, unlike the read-and-clear getters further down. It stays
     * true until clearFirstLauncheMainActivity is called.
     */
    public boolean isFirstLauncheMainActivity(){
        return getBoolean(IS_FIRST_LAUNCHE_MAIN_ACTIVITY, true);
    }

    public void clearFirstLauncheMainActivity(){
        putBoolean(IS_FIRST_LAUNCHE_MAIN_ACTIVITY, false);
    }

    /**
     * The key ends in UpdateManager's current version and the default is false. The result is true
     * only after markFirstLauncheAboutActivity has run under the same version, and each new
     * version starts at false again.
     */
    public boolean isFirstLauncheAboutActivity(){
        return getBoolean(IS_FIRST_LAUNCHE_ABOUT_ACTIVITY + UpdateManager.getInstance().getVersion(), false);
    }

    /**
     * The context argument is not read. The answer depends only on the stored flag, which defaults
     * to false.
     */
    public boolean isNotShowApkDeleteConfirmDialog(Context context){
        return getBoolean(NOT_SHOW_APK_DELETE_CONFIRM_DIALOG, false);
    }

    public void setNotShowApkDeleteConfirmDialog(boolean isNotShow){
        putBoolean(NOT_SHOW_APK_DELETE_CONFIRM_DIALOG, isNotShow);
    }

    public void markFirstLauncheAboutActivity(){
        putBoolean(IS_FIRST_LAUNCHE_ABOUT_ACTIVITY + UpdateManager.getInstance().getVersion(), true);
    }

    /**
     * Defaults to false and turns true only through markFirstLauncheProcessActivity; the name
     * aside, it records that the launch has happened.
     */
    public boolean isFirstLauncheProcessActivity(){
        return getBoolean(IS_FIRST_LAUNCHE_PROCESS_ACTIVITY, false);
    }

    public void markFirstLauncheProcessActivity(){
        putBoolean(IS_FIRST_LAUNCHE_PROCESS_ACTIVITY, true);
    }

    /**
     * Set once by markHaveCleanedJunkStandard. This class has no method that sets it back to
     * false.
     */
    public boolean isHaveCleanedJunkStandard() {
        return getBoolean(IS_HAVE_CLEANED_JUNK_STANDARD, false);
    }
    public void markHaveCleanedJunkStandard() {
        putBoolean(IS_HAVE_CLEANED_JUNK_STANDARD, true);
    }

    public boolean isHaveCleanedJunkAdvanced() {
        return getBoolean(IS_HAVE_CLEANED_JUNK_ADVANCED, false);
    }
    public void markHaveCleanedJunkAdvanced() {
        putBoolean(IS_HAVE_CLEANED_JUNK_ADVANCED, true);
    }



    public void setRemindAddRemainCacheItems2Ignore(boolean value){
        putBoolean(IS_REMIND_ADD_REMAIN_CACHE_ITEMS_2_IGNORE, value);
    }

    public boolean isRemindAddRemainTaskItems2Ignore(){
        return getBoolean(IS_REMIND_ADD_REMAIN_TASK_ITEMS_2_IGNORE, true);
    }

    public void setRemindAddRemainTaskItems2Ignore(boolean value){
        putBoolean(IS_REMIND_ADD_REMAIN_TASK_ITEMS_2_IGNORE, value);
    }

    public boolean isCleanRubbishDialogAlert(){
        return getBoolean(CLEAN_RUBBISH_DIALOG_ALERT_SET_KEY, true);
    }

    public void setCleanRubbishDialogAlert(boolean value){
        putBoolean(CLEAN_RUBBISH_DIALOG_ALERT_SET_KEY, value);
    }

    public boolean isRemindCarefullCleanBigfile(){
        return getBoolean(IS_REMIND_CAREFULL_CLEAN_BIGFILE, true);
    }

    public void setRemindCarefullCleanBigfile(boolean value){
        putBoolean(IS_REMIND_CAREFULL_CLEAN_BIGFILE, value);
    }

    public boolean isCleanSmsDialogAlert(){
        return getBoolean(CLEAN_SMS_DIALOG_ALERT_SET_KEY, true);
    }

    public void setCleanSmsDialogAlert(boolean value){
        putBoolean(CLEAN_SMS_DIALOG_ALERT_SET_KEY, value);
    }

    public boolean isCleanSearchHistoryDialogAlert(){
        return getBoolean(CLEAN_SEARCH_HISTORY_DIALOG_ALERT_SET_KEY, true);
    }

    public void setCleanSearchHistoryDialogAlert(boolean value){
        putBoolean(CLEAN_SEARCH_HISTORY_DIALOG_ALERT_SET_KEY, value);
    }

    public boolean isCleanCallLogDialogAlert(){
        return getBoolean(CLEAN_CALL_LOG_DIALOG_ALERT_SET_KEY, true);
    }

    public void setCleanCallLogDialogAlert(boolean value){
        putBoolean(CLEAN_CALL_LOG_DIALOG_ALERT_SET_KEY, value);
    }

    /**
     * Read-and-clear. The first call on a fresh store reads the default true, stores false and
     * returns true, and later calls return false while that false stays stored. A caller that only
     * checks still uses up the single true result.
     */
    public boolean isFirstInstallShortCut40() {
        boolean mb = getBoolean(IS_FIRST_INSTALL_SHORT_CUT_4_0, true);
        if(mb){
            putBoolean(IS_FIRST_INSTALL_SHORT_CUT_4_0, false);
        }
        return mb;
    }

    //是否是第一次经过体检进入一键通
    public boolean isFirstExamOneTapShortCut(){
        // Reads the app's own version code through appContext, so getInstance must have run first.
        // The version code is prepended to the key; for version code 500 the key is
        // "500isFirstExamOneTapShortCut". Each new version code therefore gets one fresh true.
        int versionCode= DisplayUtils.getVersionCode(appContext, appContext.getPackageName());
        boolean b =getBoolean( versionCode+IS_FIRST_EXAM_ONE_TAP_SHORT_CUT, true);
        if(b){
            putBoolean( versionCode+IS_FIRST_EXAM_ONE_TAP_SHORT_CUT, false);
        }
        return b;
    }

    /**
     * Same read-and-clear pattern as isFirstInstallShortCut40, under the stored key text
     * isFirstEnterAlteRel.
     */
    public boolean isFirstEnterAlteRel(){
        boolean b =getBoolean(IS_FIRST_ENTER_CLEAN_MASTER, true);
        if(b){
            putBoolean(IS_FIRST_ENTER_CLEAN_MASTER, false);
        }
        return b;
    }

    /**
     * Read-and-clear: only the first call on a fresh store returns true.
     */
    public boolean isFirstEnterProcManerger(){
        boolean b=getBoolean(IS_FIRST_ENTER_PROC_MANERGER, true);
        if(b){
            putBoolean(IS_FIRST_ENTER_PROC_MANERGER, false);
        }
        return b;

    }


    /**
     * Read-and-clear. If two places each need the first-time answer, one of them must pass its
     * result on, because the second call already reads false.
     */
    public boolean isFirstInstallClearProcessShortcut(){
        boolean b=getBoolean(IS_FIRST_INSTALL_CLEAR_PROCESS_SHORTCUT, true);
        if(b){
            putBoolean(IS_FIRST_INSTALL_CLEAR_PROCESS_SHORTCUT, false);
        }
        return b;

    }

    /**
     * Read-and-clear on the isFirstInstall key. Only the first caller after the data store is
     * created sees true, so this call marks the moment the install stops counting as new.
     */
    public boolean isFirstInstall() {
        boolean mb = getBoolean(IS_FIRST_INSTALL, true);
        if(mb){
            putBoolean(IS_FIRST_INSTALL, false);
        }
        return mb;
    }

    /**
     * Returns true while no report has been marked, since the default is true, and the same call
     * stores false. A report that then fails is not retried through this flag.
     */
    public boolean isReportRootInfoBefore(){
        boolean b=getBoolean(IS_REPORT_ROOT_INFO_BEFORE, true);
        if(b){
            putBoolean(IS_REPORT_ROOT_INFO_BEFORE, false);
        }
        return b;
    }

    /**
     * Read-and-clear: true only on the first call, which also stores false.
     */
    public boolean isFirstStdJunkScanFinish(){
        boolean b=getBoolean(IS_FIRST_STD_JUNK_SCAN_FINISH, true);
        if(b){
            putBoolean(IS_FIRST_STD_JUNK_SCAN_FINISH, false);
        }
        return b;
    }

    /**
     * Read-and-clear, so the first junk push decision sees true once.
     */
    public boolean isFirstJunkPush(){
        boolean b=getBoolean(IS_FIRST_JUNK_PUSH, true);
        if(b){
            putBoolean(IS_FIRST_JUNK_PUSH, false);
        }
        return b;
    }

    /**
     * Not read-and-clear, unlike its neighbours. It keeps returning true until
     * setReportCacheFileInfoBefore(false) is stored.
     */
    public boolean isReportCacheFileInfoBefore(){
        return getBoolean(IS_REPORT_CACHE_FILE_INFO_BEFORE, true);
    }

    public void setReportCacheFileInfoBefore(boolean value){
        putBoolean(IS_REPORT_CACHE_FILE_INFO_BEFORE, value);
    }

    /**
     * Read-and-clear on its own key, so the apk report answer is independent of the cache report
     * flags.
     */
    public boolean isReportScanApkInfoBefore(){
        boolean b=getBoolean(IS_REPORT_SCAN_APK_INFO_BEFORE, true);
        if(b){
            putBoolean(IS_REPORT_SCAN_APK_INFO_BEFORE, false);
        }
        return b;
    }

    /**
     * Uses the literal key "APKScanned", which has no constant. Like the others it returns true
     * once and then false.
     */
    public boolean isApkScanned() {
        boolean b=getBoolean("APKScanned", true);
        if (b) {
            putBoolean("APKScanned", false);
        }
        return b;
    }

    /**
     * Read-and-clear: true on the first call only.
     */
    public boolean isReportScanUnusedInfoBefore(){
        boolean b=getBoolean(IS_REPORT_SCAN_UNUSED_INFO_BEFORE, true);
        if(b){
            putBoolean(IS_REPORT_SCAN_UNUSED_INFO_BEFORE, false);
        }
        return b;
    }

    /**
     * Read-and-clear, so the warning's first-show answer is true exactly once per store.
     */
    public boolean isFirstShowApkCleanWarning() {
        boolean b = getBoolean(IS_FIRST_SHOW_APK_CLEAN_WARNING, true);
        if(b){
            putBoolean(IS_FIRST_SHOW_APK_CLEAN_WARNING, false);
        }
        return b;
    }

    /**
     * Read-and-clear: the first call returns true and stores false.
     */
    public boolean isFirstUncheckApkGroup() {
        boolean b = getBoolean(IS_FIRST_UNCHECK_APK_GROUP, true);
        if(b){
            putBoolean(IS_FIRST_UNCHECK_APK_GROUP, false);
        }
        return b;
    }

    /**
     * Read-and-clear on IS_FIRST_REPORT_CACHE_CLEAN, a different key from
     * IS_FIRST_REPORT_CACHE_CLEANED used by isFirstReportCacheCleaned.
     */
    public boolean isFirstReportCacheClean() {
        boolean b=getBoolean(IS_FIRST_REPORT_CACHE_CLEAN, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_CACHE_CLEAN, false);
        }
        return b;
    }

    /**
     * Read-and-clear on IS_FIRST_REPORT_CACHE_SCAN.
     */
    public boolean isFirstReportCacheScan() {
        boolean b=getBoolean(IS_FIRST_REPORT_CACHE_SCAN, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_CACHE_SCAN, false);
        }
        return b;
    }

    /**
     * Reads and clears the same key as isFirstReportCacheScan. Whichever of the two is called
     * first takes the single true, and the other then returns false.
     */
    public boolean isFirstReportCacheScanCheck() {
        boolean b=getBoolean(IS_FIRST_REPORT_CACHE_SCAN, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_CACHE_SCAN, false);
        }
        return b;
    }

    /**
     * Plain flag with a default of true. It changes only through setNeedShowProcSystemTip.
     */
    public boolean isNeedShowProcSystemTip(){
        return getBoolean(IS_NEED_SHOW_PROC_SYSTEM_TIP, true);
    }

    public void setNeedShowProcSystemTip(boolean value){
        putBoolean(IS_NEED_SHOW_PROC_SYSTEM_TIP, value);
    }


    /**
     * Read-and-clear: only the first call returns true.
     */
    public boolean isFirstShowRateUsDialog(){

        boolean b=getBoolean(IS_FIRST_SHOW_RATE_US_DIALOG, true);
        if(b){
            putBoolean(IS_FIRST_SHOW_RATE_US_DIALOG, false) ;
        }

        return b;
    }

    public boolean hasRatedUs(){
        return getBoolean(HAS_RATED_US, false);
    }

    public void markRatedUs() {
        putBoolean(HAS_RATED_US, true);
    }


    /**
     * The caller picks the default returned when the flag was never stored.
     */
    public String getCloudRateEnableFlag(String def){
        return getString(CLOUD_RATE_ENABLE_FLAG, def);
    }

    public void setCloudRateEnableFlag(String value) {
        putString(CLOUD_RATE_ENABLE_FLAG, value);
    }

    /**
     * Read-and-clear, on a key separate from the rate-us dialog flag.
     */
    public boolean isFirstShowLikeUsDialog(){
        boolean b=getBoolean(IS_FIRST_SHOW_LIKE_US_DIALOG, true);
        if(b){
            putBoolean(IS_FIRST_SHOW_LIKE_US_DIALOG, false) ;
        }
        return b;
    }

    /**
     * Read-and-clear: true on the first call, which stores false.
     */
    public boolean isReportScanCacheFileInfoBefore() {
        boolean b = getBoolean(IS_REPORT_SCAN_CACHE_FILE_INFO_BEFORE, true);
        if(b)
        {
            putBoolean(IS_REPORT_SCAN_CACHE_FILE_INFO_BEFORE, false);
        }
        return b;
    }

    /**
     * Read-and-clear on IS_FIRST_REPORT_CACHE_SCANNED, a key separate from
     * IS_FIRST_REPORT_CACHE_SCAN.
     */
    public boolean isFirstReportCacheScanned() {
        boolean b=getBoolean(IS_FIRST_REPORT_CACHE_SCANNED, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_CACHE_SCANNED, false);
        }
        return b;
    }

    /**
     * Read-and-clear on IS_FIRST_REPORT_CACHE_CLEANED.
     */
    public boolean isFirstReportCacheCleaned() {
        boolean b = getBoolean(IS_FIRST_REPORT_CACHE_CLEANED, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_CACHE_CLEANED, false);
        }
        return b;
    }

    /**
     * Read-only in this class: no method here writes this key or the Wi-Fi one below, so both read
     * true unless another writer stored a value.
     */
    public boolean isAutoUpdateEnabled(){
        return getBoolean(PUBLIC_PREFERENCE_STARTUP_AUTOUPDATE, true);
    }

    public boolean isAutoUpdateInWifiModel(){
        return getBoolean(PUBLIC_PREFERENCE_STARTUP_AUTOUPDATE_IN_WIFI_MODEL, true);
    }

    public void setZipFileVersion(String value){
        putString(CM_ZIP_FILE_VERSION, value);
    }

    /**
     * Returns the empty string when no version was ever stored.
     */
    public String  getZipFileVersion(){
        return getString(CM_ZIP_FILE_VERSION, "");
    }

    public void setAdvLaunchDataVersion(String value){
        putString(CM_ADV_LAUNCH_DATA_VERSION, value);
    }

    public String  getAdvLaunchDataVersion(){
        return getString(CM_ADV_LAUNCH_DATA_VERSION, "");
    }

    public void setAdvOnshowDataVersion(String value){
        putString(CM_ADV_ONSHOW_DATA_VERSION, value);
    }

    public String  getAdvOnshowDataVersion(){
        return getString(CM_ADV_ONSHOW_DATA_VERSION, "");
    }

    public void setAdvOnshowDataVersionIsNew(boolean flag){
        putBoolean(CM_ADV_ONSHOW_DATA_VERSION_IS_NEW, flag);
    }

    /**
     * Defaults to false until setAdvOnshowDataVersionIsNew(true) is stored.
     */
    public boolean  isAdvOnshowDataVersionIsNew(){
        return getBoolean(CM_ADV_ONSHOW_DATA_VERSION_IS_NEW,false);
    }

    public void setAdvOnlaunchDataVersionIsNew(boolean flag){
        putBoolean(CM_ADV_ONLAUNCH_DATA_VERSION_IS_NEW, flag);
    }

    public boolean  isAdvOnlaunchDataVersionIsNew(){
        return getBoolean(CM_ADV_ONLAUNCH_DATA_VERSION_IS_NEW,false);
    }

    public String  getInternalPushDataVersion(){
        return getString(CM_INTERNAL_PUSH_DATA_VERSION, "");
    }

    public void setInternalPushDataVersion(String value){
        putString(CM_INTERNAL_PUSH_DATA_VERSION, value);
    }

    /**
     * Also read by hasPendingVersionsRequest and written by setVersionsRequestState, which use
     * this same key.
     */
    public boolean isDbUpdateNeedFullString(){
        boolean value =  getBoolean(DB_UPDATE_NEED_FULL_STRING, false);
        return value ;
    }

    public  void setDbUpdateNeedFullString(boolean value){
        putBoolean(DB_UPDATE_NEED_FULL_STRING, value);
    }

    private static final String DB_START_USE_TIME_STRING = "db_start_use_time_string";

    /**
     * 0 when no start time was ever stored.
     */
    public long getDbStartUseTime(){
        return getLong(DB_START_USE_TIME_STRING, 0);
    }

    public  void setDbStartUseTime(long value){
        putLong(DB_START_USE_TIME_STRING, value);
    }



    public void setPollGetVersionsApiTime(long value ){
        putLong(POLL_GET_VERSIONS_API_TIME, value);
    }

    /**
     * 0 when never set, so a comparison against now treats the poll as long overdue.
     */
    public long getPollGetVersionsApiTime(){
        return getLong(POLL_GET_VERSIONS_API_TIME, 0);
    }

    /**
     * The parameter is a boxed Boolean. A null argument throws NullPointerException when unboxed
     * for putBoolean.
     */
    public void setZipFileHaveWifiTaskWaiting(Boolean flag ){
        putBoolean(ZIP_FILE_HAVE_WIFI_TASK_WAITING, flag);
    }

    public boolean isZipFileHaveWifiTaskWaiting(){
        return getBoolean(ZIP_FILE_HAVE_WIFI_TASK_WAITING, false);
    }

    public void setUpdateDateRecord(long time){
        putLong(UPDATE_DATE_RECORD, time);
    }
    public long getUpdateDateRecord(){
        return getLong(UPDATE_DATE_RECORD, 0);
    }

    public void setUpdateLibDateRecord(long time){
        putLong(UPDATE_LIB_DATE_RECORD, time);
    }
    public long getUpdateLibDateRecord(){
        return getLong(UPDATE_LIB_DATE_RECORD, 0);
    }

    /**
     * Despite the name, a long is stored. The key constant is public, so the same entry can also
     * be read through getRawLong.
     */
    public void setHaveNewApkByAutoUpdateInService(long time){
        putLong(HAVE_NEW_APK_BY_AUTO_UPDATE_IN_SERVICE, time);
    }
    public long getHaveNewApkByAutoUpdateInService(){
        return getLong(HAVE_NEW_APK_BY_AUTO_UPDATE_IN_SERVICE, 0);
    }

    public void setUpdateShowDateRecord(long time){
        putLong(UPDATE_SHOW_DATE_RECORD, time);
    }
    public long getUpdateShowDateRecord(){
        return getLong(UPDATE_SHOW_DATE_RECORD, 0);
    }

    /**
     * 0 when never set.
     */
    public long getNotifyUnuseLongtime() {
        return getLong(NOTIFY_UNUSE_LONGTIME, 0);
    }

    public void setNotifyUnuseLongtime(long time) {
        putLong(NOTIFY_UNUSE_LONGTIME, time);
    }

    /**
     * 设置上次扫描ifcpds
     * @param tag
     */
    public void setIfcpds(String tag, String value) {
        // Returns without writing when the tag or the value is null or empty, so an earlier value
        // cannot be blanked through this method.
        if (tag == null || tag.equals("") || value == null || value.equals("")) return;
        putString(IFCPDS_PREFIX + tag, value);
    }

    /**
     * Empty string when nothing was stored for this tag.
     */
    public String getIfcpds(String tag) {
        return getString(IFCPDS_PREFIX + tag, "");
    }

    /**
     * Appends "_2" to the given name: prefix "scan" writes key "scan_2". getSuffixedLong reads
     * that same key with a default of 0.
     */
    public void setSuffixedLong(String prefix, long value) {
        putLong(prefix + "_2", value);
    }

    public long getSuffixedLong(String prefix) {
        return getLong(prefix + "_2", 0);
    }

    public void setSoVersion(String version) {
        // A null or empty version is ignored, so the previous value stays.
        if (version == null || version.length() == 0) {
            return;
        }
        putString(SO_VERSION_NEW, version);
    }

    public String getSoVersion() {
        return getString(SO_VERSION_NEW, "");
    }

    /**
     * Writes today's key together with the size, so the next getTodayCleanedSize on the same day
     * accepts the stored size.
     */
    private void resetTodayCleanedSize(long size) {
        putInt(DAY_TIME_OF_TODAY_CLEANED_SIZE, getTodayDayKey());
        putLong(TODAY_CLEANED_SIZE, size);
    }

    /**
     * A read that can also write. When the stored day key is not today's, or was never stored (0),
     * it resets the pair to today and 0 before returning 0.
     */
    public long getTodayCleanedSize() {
        long sdJunkSize = 0;
        int nowDayTime = getTodayDayKey();

        int dayTimeOfLastCleanedSizeDate = getInt(DAY_TIME_OF_TODAY_CLEANED_SIZE, 0);
        // A stale key from a previous day also lands here. With yesterday's 500 stored, today's
        // first read stores 0 and returns 0.
        if (dayTimeOfLastCleanedSizeDate != nowDayTime) {
            resetTodayCleanedSize(0);
            return sdJunkSize;
        }
        sdJunkSize = getLong(TODAY_CLEANED_SIZE, 0);
        return sdJunkSize;
    }

    // 由年、月、日拼出当天唯一的整数key，各字段互不重叠
    private int getTodayDayKey() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The key equals year*512 + month*32 + day. The lowest nine bits never exceed 11*32+31 =
        // 383, below 512, so they never spill into the year and each day gets a distinct key.
        return (((year << 4) + month) << 5) + day;
    }

    /**
     * 获得垃圾大小通知级别
     * @return
     */
    public int getJunkNotifyLevel(String tag) {
        // The key is the tag followed by "JunkNotifyLevel": tag "sd" gives "sdJunkNotifyLevel".
        // Nothing stored reads as level 1.
        return getInt(tag + JUNK_NOTIFY_LEVEL, 1);
    }

    /**
     * -1 when the switch was never set, which is distinct from any stored level.
     */
    public int getPermanentNotifSwitch() {
        return getInt(PERMANENT_NOTIF_SWITCH, -1);
    }
    public void setPermanentNotifSwitch(int level) {
        putInt(PERMANENT_NOTIF_SWITCH, level);
    }

    /**
     * 设置上次扫描垃圾大小通知级别
     */
    public void setJunkNotifyLevel(String tag, int level) {
        putInt(tag + JUNK_NOTIFY_LEVEL, level);
    }

    /**
     * 获得上次扫描垃圾大小通知时间
     * @return
     */
    public long getJunkNotifyTime(String tag) {
        // -1 when no notification time was stored for this tag.
        return getLong(tag + JUNK_NOTIFY_TIME, -1);
    }

    /**
     * 设置上次扫描垃圾大小通知时间
     * @param time
     */
    public void setJunkNotifyTime(String tag, Long time) {
        // The Long parameter is unboxed for putLong, so null throws NullPointerException.
        putLong(tag + JUNK_NOTIFY_TIME, time);
    }


    /**
     * The day rollover happens inside getTodayCleanedSize. With 500 stored yesterday and 200 added
     * today, today's size becomes 0 + 200 = 200, while the total grows by 200 from wherever it
     * was.
     */
    public void addCleanedSize(long newJunk) {
        long todayCleanedSize = getTodayCleanedSize() + newJunk;
        long totalCleanedSize = getTotalCleanedSize() + newJunk;

        // The day key is written again, though getTodayCleanedSize may have already done so, so
        // the three keys describe the same day after this call.
        putInt(DAY_TIME_OF_TODAY_CLEANED_SIZE, getTodayDayKey());
        putLong(TODAY_CLEANED_SIZE, todayCleanedSize);
        putLong(TOTAL_CLEANED_SIZE, totalCleanedSize);
    }

    public long getTotalCleanedSize() {
        return getLong(TOTAL_CLEANED_SIZE, 0);
    }

    /**
     * 设置上次反馈BUG总数
     * @param count
     */
    public void setLastBugFeedCount(int count) {
        // Overwrites rather than adds, so the caller supplies the full count.
        putInt(LAST_BUG_FEED_COUNT, count);
    }

    public int getLastBugFeedCount() {
        return getInt(LAST_BUG_FEED_COUNT, 0);
    }

    // 设置根目录匹配表上传状态
    public void setUploadedRootDirMatch(boolean flag){
        putBoolean(UPLOADED_ROOT_DIR_MATCH, flag);
    }
    // 获取根目录匹配表上传状态
    public boolean isUploadedRootDirMatch(){
        return getBoolean(UPLOADED_ROOT_DIR_MATCH, false);
    }

    public void setLastBugFeedTime(long time) {
        putLong(LAST_BUG_FEED_TIME, time);
    }

    public long getLastBugFeedTime() {
        return getLong(LAST_BUG_FEED_TIME, 0);
    }

    /**
     * 0 when never stored. The caller increments it through setStdJunkConsecutiveIgnoreTimes.
     */
    public int getStdJunkConsecutiveIgnoreTimes() {
        return getInt(STD_JUNK_CONSECUTIVE_IGNORE_TIMES, 0);
    }

    public void setStdJunkConsecutiveIgnoreTimes(int count) {
        putInt(STD_JUNK_CONSECUTIVE_IGNORE_TIMES, count);
    }

    /**
     * 获得上次获取PUSH的检查时间
     * @return
     */
    public long getCheckPushIntervalTime() {
        // Unset reads as -1 rather than 0, as with the other time getters in this stretch, so a
        // caller can tell "never" from a stored time.
        return getLong(CHECK_PUSH_INTERVAL_TIME, -1);
    }

    /**
     * 设置上次获取PUSH的检查时间
     * @param time
     */
    public void setCheckPushIntervalTime(Long time) {
        // Boxed Long like the other time setters here: a null argument fails on unboxing.
        putLong(CHECK_PUSH_INTERVAL_TIME, time);
    }

    /**
     * 获得上次内存占用通知时间
     * @return
     */
    public long getNotifyMemUsedTime() {
        return getLong(NOTIFY_MEM_USED_TIME, -1);
    }

    /**
     * 设置上次内存占用通知时间
     * @param time
     */
    public void setNotifyMemUsedTime(Long time) {
        putLong(NOTIFY_MEM_USED_TIME, time);
    }

    public long getRecommendTaskCleanTime() {
        // -1 when never stored.
        return getLong(RECOMMEND_TASK_CLEAN_TIME, -1);
    }

    public void setRecommendTaskCleanTime(Long time) {
        putLong(RECOMMEND_TASK_CLEAN_TIME, time);
    }

    /**
     * 获得上一次普通垃圾场景提示显示时间
     * @return
     */
    public long getStdJunkSceneTipShowTime() {
        // -1 when no scene tip time was stored.
        return getLong(STD_JUNK_SCENE_TIP_SHOW_TIME, -1);
    }

    /**
     * 设置上一次普通垃圾场景提示显示时间
     * @param time
     */
    public void setStdJunkSceneTipShowTime(Long time) {
        putLong(STD_JUNK_SCENE_TIP_SHOW_TIME, time);
    }

    /**
     * 获得上一次显示征集普通垃圾时间
     * @return
     */
    public long getStdJunkRadomTipShowTime() {
        return getLong(STD_JUNK_RADOM_TIP_SHOW_TIME, -1);
    }

    /**
     * 设置上一次显示征集普通垃圾时间
     * @param time
     */
    public void setStdJunkRadomTipShowTime(Long time) {
        putLong(STD_JUNK_RADOM_TIP_SHOW_TIME, time);
    }

    /**
     * 获得上一次显示征集深度垃圾时间
     * @return
     */
    public long getAdvJunkRadomTipShowTime() {
        return getLong(ADV_JUNK_RADOM_TIP_SHOW_TIME, -1);
    }

    /**
     * 设置上一次显示征集深度垃圾时间
     * @param time
     */
    public void setAdvJunkRadomTipShowTime(Long time) {
        putLong(ADV_JUNK_RADOM_TIP_SHOW_TIME, time);
    }

    /**
     * 获得上次空间小于N的时间
     * @return
     */
    public long getInsufficientStorageNotifyTime() {
        // -1 when never stored.
        return getLong(INSUFFICIENT_STORAGE_NOTIFY_TIME, -1);
    }

    /**
     * 设置上次空间小于N的时间
     * @param time
     */
    public void setInsufficientStorageNotifyTime(Long time) {
        putLong(INSUFFICIENT_STORAGE_NOTIFY_TIME, time);
    }

    public long getFuncRecomScanFinishTime() {
        return getLong(FUNC_RECOM_SCAN_FINISH_TIME, -1);
    }

    public void setFuncRecomScanFinishTime(Long time) {
        putLong(FUNC_RECOM_SCAN_FINISH_TIME, time);
    }

    public long getOneTapShowRecomTime() {
        return getLong(ONE_TAP_SHOW_RECOM_TIME, -1);
    }

    public void setOneTapShowRecomTime(Long time) {
        putLong(ONE_TAP_SHOW_RECOM_TIME, time);
    }

    public int getTodayOneTapShowRecomTimes() {
        return getInt(TODAY_ONE_TAP_SHOW_RECOM_TIMES, 0);
    }

    public void setTodayOneTapShowRecomTimes(int times) {
        putInt(TODAY_ONE_TAP_SHOW_RECOM_TIMES, times);
    }

    public long getApkCleanReminderPush() {
        return getLong(APK_CLEAN_REMINDER_PUSH, -1);
    }

    public void setApkCleanReminderPush(Long time) {
        putLong(APK_CLEAN_REMINDER_PUSH, time);
    }

    public long getCacheScanIntervalTime() {
        // -1 until the first interval time is stored.
        return getLong(CACHE_SCAN_INTERVAL_TIME, -1);
    }

    public void setCacheScanIntervalTime(Long time) {
        putLong(CACHE_SCAN_INTERVAL_TIME, time);
    }

    /**
     * 获取功能开关更新时间
     *
     * @return
     */
    public long getFunctionSwitchUpdateTime() {
        // -1 until the switches have been updated once.
        return getLong(FUNCTION_SWTICH_UPDATE_TIME, -1);
    }

    /**
     * 设置功能开关更新时间
     * @param time
     */
    public void setFunctionSwitchUpdateTime(long time) {
        putLong(FUNCTION_SWTICH_UPDATE_TIME, time);
    }

    /**
     * The tag is the whole key, with no prefix. Unset reads as the empty string.
     */
    public String getRawString(String tag) {
        return getString(tag, "");
    }

    public void putRawString(String tag, String value) {
        putString(tag, value);
    }

    /**
     * 获取弹出独占最小百分比
     * @return
     */
    public int getMemNotifyMinPercentage() {
        // Defaults to 90 when nothing is stored.
        return getInt(MEM_NOTIFY_MIN_PERCENTAGE, 90);
    }

    /**
     * 设置弹出独占最小百分比
     *
     * @param percent
     */
    public void setMemNotifyMinPercentage(int percent) {
        putInt(MEM_NOTIFY_MIN_PERCENTAGE, percent);
    }


    /**
     * Reads the same key space with the same default as getRawString, so either reads what the
     * other's setter wrote.
     */
    public String getRawStringCopy(String tag) {
        return getString(tag, "");
    }

    public void putRawStringCopy(String tag, String value) {
        putString(tag, value);
    }


    /**
     * Defaults to true until setAllowedReportInfo(false) is stored.
     */
    public boolean isAllowedReportInfo(){
        return getBoolean(IS_ALLOWED_REPORT_INFO,true);
    }

    public boolean isFirstToucherClick(){
        // Not read-and-clear: it stays true until clearFirstToucherClick is called.
        return getBoolean(IS_FIRST_TOUCHER_CLICK,true);
    }

    /**
     * Saving the flag and then telling ReportSwitch makes reporting follow the new choice right
     * away, rather than waiting for the next read of this key.
     */
    public void setAllowedReportInfo(boolean value){
        putBoolean(IS_ALLOWED_REPORT_INFO,value);
        ReportSwitch.setReportEnabled(value);
    }

    /**
     * Logs the file name through DebugLogger on every lookup. The key is "fv_" plus the file name,
     * and an unknown file reads as the empty string.
     */
    public String getFileVersion(String fileName) {
        DebugLogger.getInstance().log("getFileVersion:"+fileName);
        return getString(FV_PREFIX + fileName, "");
    }

    /**
     * Logs only the file name, not the version being stored.
     */
    public void setFileVersion(String fileName, String version) {
        DebugLogger.getInstance().log("setFileVersion:"+fileName);
        putString(FV_PREFIX + fileName, version);
    }

    public void clearFirstToucherClick(){
        putBoolean(IS_FIRST_TOUCHER_CLICK,false);
    }


    /**记录最近动作的时间*/
    public long getRecentAction(String key) {
        // 0 when no time was ever stored for this action.
        return getLong(RA_PREFIX + key, 0);
    }

    public void setRecentAction(String key, long ts) {
        putLong(RA_PREFIX + key, ts);
    }


    /**清理进程接口*/
    public void setKillProcessScreenOff(boolean enable) {
        putBoolean(KILLPROCESS_SCREENOFF,enable);

    }

    /**
     * Defaults to false, so screen-off process killing is off until enabled.
     */
    public boolean isKillProcessScreenOff() {
        return getBoolean(KILLPROCESS_SCREENOFF, false);
    }

    /**Toast**/
    public void setKillProcessScreenOffToast(boolean enable) {
        putBoolean(KILLPROCESS_SCREENOFF_TOAST,enable);
    }

    public boolean isKillProcessScreenOffToast() {
        return getBoolean(KILLPROCESS_SCREENOFF_TOAST, false);
    }

    /** 设置是否开启悬浮窗 默认为开启, 设置为true开启，false关闭 **/
    public void setFloatWindowEnabled(boolean enable) {
        putBoolean(FLOAT_WINDOW_ENABLE, enable);
    }

    public boolean isFloatWindowEnabled() {
        // Defaults to true, as the setter's comment says.
        return getBoolean(FLOAT_WINDOW_ENABLE, true);
    }

    /** 设置漂浮窗的动画 **/
    public void setFloatAnimEnabled(boolean enable) {
        putBoolean(FLOAT_ANIM_ENABLE, enable);
    }

    public boolean isFloatAnimEnabled() {
        return getBoolean(FLOAT_ANIM_ENABLE, true);
    }

    /** 漂浮窗快捷打开设置的小光斑只展示一次, 默认为开启, 设置为true开启，false关闭 **/
    public void setFloatWindowTipsShowed(boolean enable) {
        putBoolean(FLOAT_WINDOW_TIPS_SHOWED, enable);
    }

    public boolean isFloatWindowTipsShowed() {
        // Defaults to true, so it reads as already shown until something stores false.
        return getBoolean(FLOAT_WINDOW_TIPS_SHOWED, true);
    }

    /** 魔法扫地机 **/
    public void setFloatWindowMagicSweepEnabled(boolean enable) {
        putBoolean(FLOAT_WINDOW_MAGIC_SWEEP_ENABLE, enable);
    }

    public boolean isFloatWindowMagicSweepEnabled() {
        return getBoolean(FLOAT_WINDOW_MAGIC_SWEEP_ENABLE, true);
    }

    /** 扫地机声音 **/
    public void setFloatWindowMagicSweepSoundsEnabled(boolean enable) {
        putBoolean(FLOAT_WINDOW_MAGIC_SWEEP_SOUNDS_ENABLE, enable);
    }

    public boolean isFloatWindowMagicSweepSoundsEnabled() {
        return getBoolean(FLOAT_WINDOW_MAGIC_SWEEP_SOUNDS_ENABLE, true);
    }

    /** Launch页魔法悬浮窗只在Launcher页面展现 **/
    public void setFloatWindowOnlyInLauncher(boolean enable) {
        putBoolean(FLOAT_WINDOW_ONLY_IN_LAUNCHER, enable);
    }

    public boolean isFloatWindowOnlyInLauncher() {
        return getBoolean(FLOAT_WINDOW_ONLY_IN_LAUNCHER, true);
    }

    public void setFloatWindowNew(boolean enable) {
        putBoolean(FLOAT_WINDOW_NEW, enable);
    }

    public boolean isFloatWindowNew() {
        // Defaults to true until setFloatWindowNew(false) is stored.
        return getBoolean(FLOAT_WINDOW_NEW, true);
    }

    /** 上报上次漂浮窗交互时间 **/
    public void setFloatLastReportActiveTime(long value) {
        putLong(FLOAT_LAST_REPORT_ACTIVE_TIME, value);
    }

    public long getFloatLastReportActiveTime() {
        // 0 when never reported.
        return getLong(FLOAT_LAST_REPORT_ACTIVE_TIME, 0);
    }

     /*偶现软件移动*/
    public void setMovingReminder(boolean enable) {
        putBoolean(MOVING_REMINDER, enable);
    }

    public boolean isMovingReminder() {
        // A stored value wins. With nothing stored, the default is true when the bit with value 8
        // is clear in DisplayUtils.getFeatureFlags(), and false when it is set.
        return  getBoolean(MOVING_REMINDER, (DisplayUtils.getFeatureFlags() & 8) == 0x0);
    }

     /*内存占用过高*/
    public void setMemUsedReminder(boolean enable) {
        putBoolean(MEM_USED_REMINDER, enable);
    }

    public boolean isMemUsedReminder() {
        // With nothing stored, the default needs both the bit with value 8 clear in the feature
        // flags and isFeatureRestricted() false. The single & evaluates both calls every time.
        return  getBoolean(MEM_USED_REMINDER,
                ((DisplayUtils.getFeatureFlags() & 8) == 0x0) & !DisplayUtils.isFeatureRestricted() );
    }

    public void setFreeRamScreenOff(int selection) {
        putInt( FREERAM_SRCEENOFF, selection);
    }

    public int getFreeRamScreenOff() {
        // 0 when no selection was stored.
        return  getInt(FREERAM_SRCEENOFF, 0);
    }

      /*清理cache提醒*/
    public void setCleanCacheSwitch(boolean enable) {
        putBoolean(CLEAN_CACHE_SWITCH, enable);
    }

    public boolean isCleanCacheSwitch() {
        // A stored value wins; otherwise the default follows the same feature-flag bit 8 test as
        // isMovingReminder.
        return  getBoolean(CLEAN_CACHE_SWITCH, ((DisplayUtils.getFeatureFlags() & 8) == 0x0));
    }

    /**apk junk 扫描*/
    public void setApkJunkScanSwitch(boolean enable) {
        putBoolean(APK_JUNK_SCAN_SWITCH, enable);
    }

    public boolean isApkJunkScanSwitch() {
        // Defaults to true.
        return  getBoolean(APK_JUNK_SCAN_SWITCH, true);
    }

    /*扫描Cache提醒时间间隔的设置{1、3、7、15} */
    public void setCleanCacheTime(int time) {
        // Stores whatever value is passed. Only the cloud default in getCleanCacheTime is limited
        // to 1, 3, 7 or 15; a stored value is returned unchanged.
        putInt(CLEAN_CACHE_TIME, time);

    }

    /**语言类**/
    public LanguageItem getLanguageItem(Context context) {
        // LANGUAGE_DEFAULT and COUNTRY_DEFAULT act as sentinels for "follow the system". Either
        // one, matched case-insensitively, is replaced by the matching part of the current
        // resources locale. The pair is not checked against LanguageList here.
        String language = getString(LANGUAGE_SELECTED, LanguageItem.LANGUAGE_DEFAULT);
        String country = getString(COUNTRY_SELECTED, LanguageItem.COUNTRY_DEFAULT);
        if (language.equalsIgnoreCase(LanguageItem.LANGUAGE_DEFAULT)) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        if (country.equalsIgnoreCase(LanguageItem.COUNTRY_DEFAULT)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return new LanguageItem(context, language, country);
    }

    /**
     * 获取应用当前的Locale
     * @return
     */
    public Locale getLocale() {
        // Delegates to the application object and reads nothing from this store.
        return MoSecurityApplication.getInstance().getCustomLocale();
    }

    /**
     * 获取语言，要判断shared preference里保存的语言类型
     * @param context
     * @return 如果保存的语言类型无法识别, 则返回默认语言
     */
    public LanguageItem getValidLanguageItem(Context context) {
        // Resolved the same way as in getLanguageItem, then checked below.
        String language = getString(LANGUAGE_SELECTED, LanguageItem.LANGUAGE_DEFAULT);
        String country = getString(COUNTRY_SELECTED, LanguageItem.COUNTRY_DEFAULT);
        if (language.equalsIgnoreCase(LanguageItem.LANGUAGE_DEFAULT)) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        if (country.equalsIgnoreCase(LanguageItem.COUNTRY_DEFAULT)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        // A pair not found in LanguageList falls back to English with country US as a whole. A
        // stored pair that cannot be displayed therefore never reaches LanguageItem.
        if (!LanguageList.getInstance().hasLanguage(language, country)) {
            country = LanguageItem.COUNTRY_US;
            language = LanguageItem.LANG_EN;
        }
        return new LanguageItem(context, language, country);
    }

    /**
     * Like getValidLanguageItem, but an unknown pair keeps its language and drops only the
     * country.
     */
    public LanguageItem getLanguageItemWithFallbackCountry(Context context){
        String language = getString(LANGUAGE_SELECTED, LanguageItem.LANGUAGE_DEFAULT);
        String country = getString(COUNTRY_SELECTED, LanguageItem.COUNTRY_DEFAULT);
        if (language.equalsIgnoreCase(LanguageItem.LANGUAGE_DEFAULT)) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        if (country.equalsIgnoreCase(LanguageItem.COUNTRY_DEFAULT)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        // For example, a language that LanguageList knows only without this country keeps the
        // language and gets an empty country.
        if (!LanguageList.getInstance().hasLanguage(language, country)) {
            country = "";
        }
        return new LanguageItem(context, language, country);
    }


    /**
     * Two separate writes, so a reader between them can see the new language with the old country.
     */
    public void setLanguageItem(LanguageItem item) {
        putString(LANGUAGE_SELECTED, item.getLanguageCode());
        putString(COUNTRY_SELECTED, item.getCountryCode());
    }

    public int getCleanCacheTime() {

        // A cloud value outside 1, 3, 7 and 15 becomes 1. A cloud value of 5 yields 1, and a
        // missing cloud entry yields 3.
        int _time= CloudConfigValues.getInt("junk_settings", "JunkReminderOriTime", 3);
        if(_time!=1 && _time!=3 && _time!=7 && _time!=15){
            _time=1;
        }

        // A value stored through setCleanCacheTime overrides the cloud default entirely.
        return getInt(CLEAN_CACHE_TIME,_time);
    }

    public void setCleanCacheSize(int size) {
        putInt(CLEAN_CACHE_SIZE, size);
    }

    public int getCleanCacheSize() {
        // Same scheme as getCleanCacheTime: the cloud value must be 50, 100, 300 or 500. Anything
        // else, such as 200, becomes 100.
        int _size =CloudConfigValues.getInt("junk_settings", "JunkReminderOriSize", 100);
        if(_size!=50 && _size!=100 && _size!=300 && _size!=500){
            _size=100;
        }
        // A stored size wins over the validated cloud default.
        return getInt(CLEAN_CACHE_SIZE, _size);
    }

    public void setAppVersionCode(int versionCode) {
        putInt(APP_VERSION_CODE, versionCode);
    }

    public int getAppVersionCode() {
        // 0 when no version code was stored.
        return getInt(APP_VERSION_CODE, 0);
    }

    private static final String LAST_REPORT_STORAGE_USAGE_INFO_TIME = "LastReportStorageUsageInfoTime";

    public long getLastReportStorageUsageInfoTime() {
        // -1 when never reported.
        return getLong(LAST_REPORT_STORAGE_USAGE_INFO_TIME, -1);
    }

    public void setLastReportStorageUsageInfoTime(Long time) {
        putLong(LAST_REPORT_STORAGE_USAGE_INFO_TIME, time);
    }

    /**
     * Read-and-clear: true once, then false.
     */
    public boolean isNeedReportFileBrowserInfo() {
        boolean b = getBoolean(NEED_REPORT_FILE_BROWSER_INFO, true);
        if(b){
            putBoolean(NEED_REPORT_FILE_BROWSER_INFO, false);
        }
        return b;
    }

    /**
     * Read-and-clear, like the other first-report flags in this stretch. Each has its own key, so
     * one report does not use up another's first time.
     */
    public boolean isFirstReportAndroidDataSubFoldersInfo() {
        boolean b = getBoolean(IS_FIRST_REPORT_ANDROID_DATA_SUB_FOLDERS_INFO, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_ANDROID_DATA_SUB_FOLDERS_INFO, false);
        }
        return b;
    }

    public boolean isFirstReportObbFolderInfo() {
        boolean b = getBoolean(IS_FIRST_REPORT_OBB_FOLDER_INFO, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_OBB_FOLDER_INFO, false);
        }
        return b;
    }

    public boolean isFirstReportLogTmpFilesInfo() {
        boolean b = getBoolean(IS_FIRST_REPORT_LOG_TMP_FILES_INFO, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_LOG_TMP_FILES_INFO, false);
        }
        return b;
    }

    public boolean isFirstReportSdFoldersInfo() {
        boolean b = getBoolean(IS_FIRST_REPORT_SD_FOLDERS_INFO, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_SD_FOLDERS_INFO, false);
        }
        return b;
    }

    public void setMediaStoreSpeedUp(boolean value){
        putBoolean(MEDIA_STORE_SPEED_UP, value);
    }

    public boolean isMediaStoreSpeedUp() {
        // Defaults to true.
        return getBoolean(MEDIA_STORE_SPEED_UP, true);
    }

    public void setAutoGetRootPermission(boolean value){
        putBoolean(AUTO_GET_ROOT_PERMISSION, value);
    }

    public boolean isAutoGetRootPermission() {
        // Defaults to false; setAutoGetRootPermission is its only writer here.
        return getBoolean(AUTO_GET_ROOT_PERMISSION, false);
    }

    public void setShowApplyForRootDialog(boolean value){
        putBoolean(SHOW_APPLY_FOR_ROOT_DIALOG, value);
    }

    public boolean isShowApplyForRootDialog() {
        // Defaults to true until setShowApplyForRootDialog(false) is stored.
        return getBoolean(SHOW_APPLY_FOR_ROOT_DIALOG, true);
    }

    public boolean isCleanV5ReportCache() {
        return getBoolean(CLEAN_V5_REPORT_CACHE, false);
    }

    public void setCleanV5ReportCache(boolean value) {
        putBoolean(CLEAN_V5_REPORT_CACHE, value);
    }

    public void setGiftboxStateLastUpdate(long ts) {
        putLong(GIFTBOX_STATE_LAST_UPDATE, ts);
    }

    public long getGiftboxStateLastUpdate() {
        // 0 when the state was never updated.
        return getLong(GIFTBOX_STATE_LAST_UPDATE, 0);
    }

    /**
     * Read-and-clear: the first call returns true and stores false.
     */
    public boolean isFirstReportProviderAuthorityInfo() {
        boolean b = getBoolean(IS_FIRST_REPORT_PROVIDER_AUTHORITY_INFO, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_PROVIDER_AUTHORITY_INFO, false);
        }
        return b;
    }

    public boolean isFirstReportStorageREInfo() {
        boolean b = getBoolean(IS_FIRST_REPORT_STORAGE_RE_INFO, true);
        if(b){
            putBoolean(IS_FIRST_REPORT_STORAGE_RE_INFO, false);
        }
        return b;
    }

    public void setAppChannelId(int channelId) {
        putInt(APP_CHANNEL_ID, channelId);
    }

    /**
     * 0 when no channel id was stored.
     */
    public int getAppChannelId() {
        return getInt(APP_CHANNEL_ID, 0);
    }

    public void setAppConfigFlag(int packSize) {
        putInt(APP_CONFIG_FLAG, packSize);
    }

    public int getAppConfigFlag() {
        return getInt(APP_CONFIG_FLAG, 0);
    }

    /**
     * The version text comes before the fixed suffix: version "7" gives key
     * "7InternalPushShowFlag". Each version has its own flag, starting at false.
     */
    public void setInternalPushShowFlag(String version, boolean flag) {
        putBoolean(version + INTERNAL_PUSH_SHOW_FLAG, flag);
    }

    public boolean isInternalPushShowFlag(String version) {
        return getBoolean(version + INTERNAL_PUSH_SHOW_FLAG, false);
    }


    /**
     * Same per-version key scheme as setInternalPushShowFlag, with a different suffix.
     */
    public void setHasInternalPushFlag(String version, boolean flag) {
        putBoolean(version + HAS_INTERNAL_PUSH_FLAG, flag);
    }

    public boolean isHasInternalPushFlag(String version) {
        return getBoolean(version + HAS_INTERNAL_PUSH_FLAG, false);
    }

    /**
     * Writes the same key as setHasInternalPushFlag, so either setter's value is seen by both
     * getters.
     */
    public void setHasInternalPushFlagCopy(String version, boolean flag) {
        putBoolean(version + HAS_INTERNAL_PUSH_FLAG, flag);
    }

    public boolean isHasInternalPushFlagCopy(String version) {
        return getBoolean(version + HAS_INTERNAL_PUSH_FLAG, false);
    }

    /**
     * The tag is used as the whole key. getRawLong reads it back with a default of 0.
     */
    public void setRawLong(String tag, long value) {
        putLong(tag, value);
    }

    public long getRawLong(String tag) {
        return getLong(tag,  0);
    }

    public void setNeedShowAdvancedCleanTip(boolean value) {
        putBoolean(NEED_SHOW_ADVANCED_CLEAN_TIP, value);
    }

    public boolean isNeedShowAdvancedCleanTip() {
        // Defaults to true.
        return getBoolean(NEED_SHOW_ADVANCED_CLEAN_TIP, true);
    }

    public void setCleanAppDataExample(boolean value) {
        putBoolean(CLEAN_APP_DATA_EXAMPLE, value);
    }

    public boolean isCleanAppDataExample() {
        return getBoolean(CLEAN_APP_DATA_EXAMPLE, true);
    }

    /**记录首次启动时间（每个产品只记录一次）
     */
    public void recordFirstStartTime() {
        // Reads the product name through appContext, so getInstance must have run. A product name
        // that comes back empty skips the whole method.
        final String prd = InfocConfig.getProductName(appContext, appContext.getClass());
        if (!TextUtils.isEmpty(prd)) {
            final long existed = getLong(NVFST_PREFIX + prd, 0);
            // Writes only while the stored value is still 0. Later calls keep the first start
            // time, so each product's time is recorded once.
            if (0 == existed) {
                final long now = System.currentTimeMillis();
                putLong(NVFST_PREFIX + prd, now);
            }
        }
    }

    /**
     * Returns 0 both when the product name is empty and when no start was recorded, so 0 always
     * means "unknown".
     */
    public long getFirstStartTime() {
        final String prd = InfocConfig.getProductName(appContext, appContext.getClass());
        if (!TextUtils.isEmpty(prd)) {
            return getLong(NVFST_PREFIX + prd, 0);
        } else {
            return 0;
        }
    }

    /**
     * Stores elapsed milliseconds, not a timestamp. A first start at T and a call at T+90000 store
     * 90000. Nothing is written while the first start time is unknown (0).
     */
    public void recordCampaignTrackingTime() {
        final long timeStart = getFirstStartTime();
        if (0 != timeStart) {
            putLong(CAMPAIGN_TRACKING_TIME, System.currentTimeMillis() - timeStart);
        }
    }

    public long getCampaignTrackingTime() {
        // -1 until recordCampaignTrackingTime has stored an elapsed time.
        return getLong(CAMPAIGN_TRACKING_TIME, -1);
    }

    public void setCampaignTrackingSource(String source) {
        putString(CAMPAIGN_TRACKING_SOURCE, source);
    }

    public String getCampaignTrackingSource() {
        // Empty string when no source was stored.
        return getString(CAMPAIGN_TRACKING_SOURCE, "");
    }

    public long getCrashFeedbackInterval() {
        // 0 when no interval was stored.
        return getLong(CRASH_FEEDBACK_INTERVAL, 0);
    }

    public void setCrashFeedbackInterval(long interval) {
        putLong(CRASH_FEEDBACK_INTERVAL, interval);
    }

    public long getLastCrashFeedbackTime() {
        return getLong(LAST_CRASH_FEEDBACK_TIME, 0);
    }

    public void setLastCrashFeedbackTime(long time) {
        putLong(LAST_CRASH_FEEDBACK_TIME, time);
    }

    /**
     * Packs both values into one string such as "1234-1". A reader must split on the first '-',
     * since available may itself contain '-'.
     */
    public void setInfocReportAvailable(long date, String available) {
        putString(INFOC_REPORT_AVAILABLE, Long.toString(date) + "-" + available);
    }

    public String getInfocReportAvailable() {
        // The default "0-1" has the same date-dash-value form as what setInfocReportAvailable
        // writes.
        return getString(INFOC_REPORT_AVAILABLE, "0-1");
    }

    //icfg 云控版本保存
    public void setCloudCfgVersion(String key, String version) {
        // The key is "cloud_cfg_version-" followed by the given key, so each config section has
        // its own version entry.
        putString(CLOUD_CFG_VERSION + "-" + key, version);
    }

    public String getCloudCfgVersion(String key) {
        // "0" when no version was stored for this key.
        return getString(CLOUD_CFG_VERSION + "-" + key, "0");
    }

    //云控菜单刷新时间
    public void setCloudUpdateTime(long time) {
        putLong(CLOUD_UPDATE_TIME, time);
    }

    public long getCloudUpdateTime() {
        // 0 when the menu was never refreshed.
        return getLong(CLOUD_UPDATE_TIME, 0);
    }

    public void markShowRateUsTime(){
        // Stores the current wall-clock time. getShowRateUsTime reads -1 until this has run once.
        putLong(SHOW_RATE_US_TIME, System.currentTimeMillis());
    }
    public long getShowRateUsTime(){
        return getLong(SHOW_RATE_US_TIME, -1);
    }

    public void markLastMoveInstallApp(){
        // Stores the current wall-clock time; getLastMoveInstallApp reads 0 before the first call.
        putLong(LAST_MOVE_INSTALL_APP, System.currentTimeMillis());
    }

    public void markStorageSpaceWarningTime() {
        putLong(LAST_STORAGE_SPACE_WARNING_TIME, System.currentTimeMillis());
    }

    public long getStorageSpaceWarningTime() {
        // 0 when no warning was ever recorded.
        return getLong(LAST_STORAGE_SPACE_WARNING_TIME, 0);
    }

    /**
     * Storage types other than ONE, TWO or THREE are ignored without any write.
     */
    public void setStorageSpaceWarningPercent(int percent, int storageType) {
        if (storageType == ONE) {
            putInt(PER_SYSTEM_STORAGE_SPACE_WARNING_PERCENT, percent);
        } else if (storageType == TWO) {
            putInt(PER_INTERNAL_STORAGE_SPACE_WARNING_PERCENT, percent);
        } else if (storageType == THREE) {
            putInt(PER_SDCARD_STORAGE_SPACE_WARNING_PERCENT, percent);
        }
    }

    /**
     * Each known type defaults to 80. An unknown type returns 0 without touching the store.
     */
    public int getStorageSpaceWarningPercent(int storageType) {
        int percent = 0;
        if (storageType == ONE) {
            percent = getInt(PER_SYSTEM_STORAGE_SPACE_WARNING_PERCENT, 80);
        } else if (storageType == TWO) {
            percent = getInt(PER_INTERNAL_STORAGE_SPACE_WARNING_PERCENT, 80);
        } else if (storageType == THREE) {
            percent = getInt(PER_SDCARD_STORAGE_SPACE_WARNING_PERCENT, 80);
        }
        return percent;
    }

    /**
     * Read-and-clear: the guide is reported as due only on the first call.
     */
    public boolean isShowStorageSpaceGuide() {
        boolean flag = getBoolean(IS_SHOW_STORAGE_SPACE_GUIDE, true);
        if (flag) {
            putBoolean(IS_SHOW_STORAGE_SPACE_GUIDE, false);
        }
        return flag;
    }

    public long getPermanentNotifReportTime() {
        // 0 until markPermanentNotifReportTime has run.
        return getLong(PERMANENT_NOTIF_REPORT_TIME,0);
    }

    // 标识上报时间
    public void markPermanentNotifReportTime() {
        putLong(PERMANENT_NOTIF_REPORT_TIME, System.currentTimeMillis());
    }

    // 标识最后一次上报媒体库信息的时间点
    public void markLastMediaReportTime() {
        putLong(LAST_MEDIA_REPORT_TIME, System.currentTimeMillis());
    }

    // 媒体库信息的时间点
    public long getLastMediaReportTime() {
        // 0 until markLastMediaReportTime has run.
        return getLong(LAST_MEDIA_REPORT_TIME, 0);
    }

    public long getLastMoveInstallApp(){
        return getLong(LAST_MOVE_INSTALL_APP, 0);
    }

    public void setFeedbackContactForCn(String content) {
        putString(FEEDBACK_CONTACT_FOR_CN, content);
    }

    public String getFeedbackContactForCn() {
        // Empty string when no contact was saved.
        return getString(FEEDBACK_CONTACT_FOR_CN, "");
    }

    public void setFeedbackContactForEmail(String content) {
        putString(FEEDBACK_CONTACT_FOR_EMAIL, content);
    }

    public String getFeedbackContactForEmail() {
        return getString(FEEDBACK_CONTACT_FOR_EMAIL, "");
    }

    public void setMoveInstallTimes(int times){
        putInt(MOVE_INSTALL_TIMES, times);
    }

    public int getMoveInstallTimes(){
        // 0 when never stored.
        return getInt(MOVE_INSTALL_TIMES, 0);
    }

    public void incrementSafeCleanTipShowTimes(){
        // A read and a separate write, so two calls racing can both read 3 and both store 4.
        putInt(SAFE_CLEAN_TIP_SHOW_TIMES, getSafeCleanTipShowTimes()+1);
    }

    public int getSafeCleanTipShowTimes(){
        return getInt(SAFE_CLEAN_TIP_SHOW_TIMES, 0);
    }

    public void setLastFloatYPosition(int lastY) {
        putInt(LAST_FLOAT_Y_POSITION, lastY);
    }

    public int getLastFloatYPosition() {
        // -1 means no saved position, distinct from a real coordinate of 0.
        return getInt(LAST_FLOAT_Y_POSITION, -1);
    }

    public void setLastFloatXPosition(int lastX) {
        putInt(LAST_FLOAT_X_POSITION, lastX);
    }

    public int getLastFloatXPosition() {
        return getInt(LAST_FLOAT_X_POSITION, -1);
    }

    public void setInjectMonitorErrorTime(long time) {
        putLong(INJECT_MONITOR_ERROR_TIME, time);
    }

    public long getInjectMonitorErrorTime() {
        // 0 when no error time was stored.
        return getLong(INJECT_MONITOR_ERROR_TIME, 0);
    }

    public String getFilterListVersion(String defaultVersion){
        // The caller's default applies only while the key is absent. After clearFilterListVersion,
        // the stored empty string is returned instead.
        return getString(FILTER_LIST_VERSION,defaultVersion);
    }

    public void setFilterListVersion(String version) {
        putString(FILTER_LIST_VERSION,version);
    }

    //城市区域号
    public String getLocationCityCode() {
        // Null when never set; isLocationCityCodeEmpty also treats "" and the text "null" as
        // empty.
        return getString(LOCATION_CITY_CODE, null);
    }

    public void setLocationCityCode(String cityCode){
         putString(LOCATION_CITY_CODE, cityCode);
    }

    //城市名
    public String getLocationCityName() {
        return getString(LOCATION_CITY_NAME, null);
    }

    public void setLocationCityName(String countryName){
         putString(LOCATION_CITY_NAME, countryName);
    }

    public String getLocationCountryCode() {
        return getString(LOCATION_COUNTRY_CODE, null);
    }

    /**
     * Treats a missing value, the empty string and the literal text "null" all as empty.
     */
    public boolean isLocationCountryCodeEmpty() {
        String code = getString(LOCATION_COUNTRY_CODE, null);
        return code == null || code.length() == 0 || code.equals("null");
    }

    public void setLocationCountryCode(String countryCode) {
        putString(LOCATION_COUNTRY_CODE, countryCode);
    }

    /**
     * Same three empty cases as isLocationCountryCodeEmpty, read through getLocationCityCode.
     */
    public boolean isLocationCityCodeEmpty() {
        String code = getLocationCityCode();
        return code == null || code.length() == 0 || code.equals("null");
    }

    public boolean isLocationUseAuto() {
        // Defaults to false; initWeatherSettings stores true.
        return getBoolean(LOCATION_USE_AUTO, false);
    }

    public void setLocationUseAuto(boolean ts) {
        putBoolean(LOCATION_USE_AUTO, ts);
    }

    public boolean isLocationAutoFailed() {
        // Defaults to false until setLocationAutoFailed records a failure.
        return getBoolean(LOCATION_AUTO_FAILED, false);
    }

    public void setLocationAutoFailed(boolean failed) {
        putBoolean(LOCATION_AUTO_FAILED, failed);
    }

    /**
     * Writes -1 as raw bits, which getLocationLatitude and getLocationLongitude turn into NaN, so
     * isLocationInvalid reports true afterwards. The update time goes back to 0.
     */
    public void clearLocation() {
        putLong(LOCATION_LATITUDE, -1);
        putLong(LOCATION_LONGITUDE, -1);
        putLong(LAST_LOCATION_UPDATE_TIME, 0);
    }

    /**
     * An unset or cleared coordinate reads back as NaN, which the isNaN checks catch. The == -1
     * checks catch a coordinate stored as the double -1.0.
     */
    public boolean isLocationInvalid() {
        Double latitude = getLocationLatitude();
        Double longitude = getLocationLongitude();
        return (latitude == -1 || longitude == -1 || Double.isNaN(latitude) || Double.isNaN(longitude));
    }

    /**
     * The default -1 is a long with every bit set, and Double.longBitsToDouble turns those bits
     * into NaN. A never-set latitude therefore comes back as NaN, not -1.0.
     */
    public Double getLocationLatitude() {
        return Double.longBitsToDouble(getLong(LOCATION_LATITUDE, -1));
    }

    public void setLocationLatitude(Double value){
         // doubleToLongBits keeps the exact value, and any NaN is stored as one canonical bit
         // pattern. A null argument fails on unboxing.
         putLong(LOCATION_LATITUDE, Double.doubleToLongBits(value));
    }

    public Double getLocationLongitude() {
        return Double.longBitsToDouble(getLong(LOCATION_LONGITUDE, -1));
    }

    public void setLocationLongitude(Double value){
         putLong(LOCATION_LONGITUDE, Double.doubleToLongBits(value));
    }

    public long getLastLocationUpdateTime(long def) {
        // The caller chooses what an unset time reads as.
        return getLong(LAST_LOCATION_UPDATE_TIME, def);
    }

    public void setLastLocationUpdateTime(long value){
         putLong(LAST_LOCATION_UPDATE_TIME, value);
    }


    public long getLastWeatherUpdateTime(long def) {
        // The caller supplies the value returned while nothing is stored.
        return getLong(LAST_WEATHER_UPDATE_TIME, def);
    }

    public void setLastWeatherUpdateTime(long value){
         putLong(LAST_WEATHER_UPDATE_TIME, value);
    }

    public long getLastFilterVersionReportTime(long def) {
        return getLong(LAST_FILTER_VERSION_REPORT_TIME, def);
    }

    public void setLastFilterVersionReportTime(long value){
         putLong(LAST_FILTER_VERSION_REPORT_TIME, value);
    }

    /**
     * Stores an empty string rather than removing the key, so the caller's default in
     * getFilterListVersion no longer applies.
     */
    public void clearFilterListVersion() {
        setFilterListVersion("");
    }

    public String getCmVersionDeleteOlderDb() {
        // Null when never set.
        return getString(CM_VERSION_DELETE_OLDER_DB, null);
    }

    public void setCmVersionDeleteOlderDb(String value) {
         putString(CM_VERSION_DELETE_OLDER_DB, value);
    }

    public void setFirstUseJunkStandard(boolean value){
        putBoolean(FIRST_USE_JUNK_STANDARD,value);
    }
    public boolean isFirstUseJunkStandard(){
        // Defaults to true; setFirstUseJunkStandard(false) clears it.
        return getBoolean(FIRST_USE_JUNK_STANDARD,true);
    }

    // Med std first scan
    public void clearFirstStdScan(String prd){
        // Keyed by product name (prefix "fstscan_" plus prd), so each product's first scan is
        // tracked separately. Unlike the read-and-clear getters, isFirstStdScan leaves the flag
        // alone.
        putBoolean(FSTSCAN_PREFIX + prd, false);
    }
    // Med std first scan
    public boolean isFirstStdScan(String prd){
        return getBoolean(FSTSCAN_PREFIX + prd, true);
    }

    // Med std first clean
    public void clearFirstStdClean(String prd){
        // Per-product flag, kept apart from the first-scan flag under the "fstclean_" prefix.
        putBoolean(FSTCLEAN_PREFIX + prd, false);
    }
    // Med std first clean
    public boolean isFirstStdClean(String prd){
        return getBoolean(FSTCLEAN_PREFIX + prd, true);
    }

    /**
     * Allows a report at most once per 24 hours and stamps the time only when it says yes. After a
     * yes at T, a call at T+23h returns false, and one at T+25h returns true and stores the new
     * time. With nothing stored, the first call always returns true.
     */
    public boolean tryReportRemovableSdInfo() {
        long now = System.currentTimeMillis();
        long last = getLong(LAST_RPT_REMOVABLE_SD_INFO_TIME, 0);
        if (now - last >= DateUtils.DAY_IN_MILLIS) {
            putLong(LAST_RPT_REMOVABLE_SD_INFO_TIME, now);
            return true;
        }
        return false;
    }

    public long getLastBatchReportTime() {
        return getLong(LAST_BATCH_REPORT_TIME, 0);
    }
    public void setLastBatchReportTime(long time) {
        putLong(LAST_BATCH_REPORT_TIME, time);
    }


    /**
     * 是否显示过app通知栏
     *
     * @return
     */
    public boolean isShowNotificationForApp(String pkg) {
        // The key is the prefix plus the package name; an unseen package reads false.
        return getBoolean(CM_SHOW_NOTIFICATION_FOR_APP_FREQUENCE_PREFIX + pkg, false);
    }

    /**
     * msg:标识app已显示过通知栏
     */
    public void markShowNotificationForApp(String pkg) {
        putBoolean(CM_SHOW_NOTIFICATION_FOR_APP_FREQUENCE_PREFIX + pkg, true);
    }
    public long getLastUpdateUserAppsDescription(){
        // 0 when never updated.
        return  getLong(CM_LAST_UPDATE_USER_APPS_DESCRIPTION, 0);
    }
    public void setLastUpdateUserAppsDescription(long time){
         putLong(CM_LAST_UPDATE_USER_APPS_DESCRIPTION, time);
    }

    public long getLastResidualToApp() {
        return getLong(CM_LAST_RESIDUAL_TO_APP, 0);
    }
    public void setLastResidualToApp(long lastTime) {
        putLong(CM_LAST_RESIDUAL_TO_APP, lastTime);
    }

    public boolean isFloatWindowFirstShow(){
        // Defaults to false.
        return getBoolean(CM_FLOAT_WINDOW_FIRST_SHOW,false);
    }

    public void setFloatWindowFirstShow(boolean isClick){
        putBoolean(CM_FLOAT_WINDOW_FIRST_SHOW,isClick);
    }

    public boolean isFirstInAppManager(){
        // Not read-and-clear: stays true until clearFirstInAppManager is called.
        return getBoolean(CM_IS_FIRST_IN_APPMANAGER, true);
    }

    public void clearFirstInAppManager(){
        putBoolean(CM_IS_FIRST_IN_APPMANAGER,false);
    }

    public boolean isFirstShowFrequenceNotification(){
        // Stays true until clearFirstShowFrequenceNotification runs; reading does not change it.
        return getBoolean(CM_IS_FIRST_SHOW_FREQUENCE_NOTIFICATION,true);
    }

    public void clearFirstShowFrequenceNotification(){
        putBoolean(CM_IS_FIRST_SHOW_FREQUENCE_NOTIFICATION,false);
    }

    public long getLastUnUninstallAppFromRecommandActivity(){
        return getLong(CM_LAST_UN_UNINSTALL_APP_FROM_RECOMMAND_ACTIVITY, 0);
    }

    public void setLastUnUninstallAppFromRecommandActivity(long time){
        putLong(CM_LAST_UN_UNINSTALL_APP_FROM_RECOMMAND_ACTIVITY, time);
    }

    public void setLastMemCpuReportTime(long value) {
        putLong(LAST_MEM_CPU_REPORT_TIME, value);

    }

    public long getLastMemCpuReportTime() {
        return getLong(LAST_MEM_CPU_REPORT_TIME, 0);
    }


    public void setFirstInstallTime(long time){
        putLong(CM_FIRST_INSTALL_TIME, time);
    }

    public long getFirstInstallTime() {
        // 0 until setFirstInstallTime stores a time.
        return getLong(CM_FIRST_INSTALL_TIME, 0);
    }

    public String getJunkCleanHistoryData() {
        // "{}" when nothing is stored, so a caller parsing JSON gets an empty object rather than
        // an empty string.
        return getString(JUNK_CLEAN_HISTORY_DATA, "{}");
    }

    public void setJunkCleanHistoryData(String data) {
        putString(JUNK_CLEAN_HISTORY_DATA, data);
    }

    public boolean isCrashSoReported(){
        return getBoolean(CRASH_SO_REPORTED, false);
    }

    public void setCrashSoReported(boolean so) {
        putBoolean(CRASH_SO_REPORTED, so);
    }

    public long getLastAction(String action) {
        // The key is "LAST_ACTION_" plus the action name; an unknown action reads 0.
        return getLong("LAST_ACTION_" + action, 0);
    }

    public void setLastAction(String action, long value) {
        putLong("LAST_ACTION_" + action, value);
    }


    /**
     * 本地标记存在时，读取misc文件里的同名标记；
     * 若misc里的标记为false，则清除本地标记
     *
     * @return
     */
    public boolean isCrashFlagOnce() {
        // Both flags default to true. With nothing stored anywhere this returns true on every
        // call. When the misc flag is false, the local flag is cleared and false is returned, and
        // later calls return false without opening the misc file.
        boolean flag = false;
        if (hasNoCrashFlag()) {
            // 存在Misc文件里的 boolean 不删除
            SharedPreferences sps = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE);
            flag = sps.getBoolean("1983", true);
            if (!flag) {
                // 只清除本地的标记
                clearCrashFlag();
            }
        }
        return flag;
    }

    /**是否不存在CrashFlag？*/
    private boolean hasNoCrashFlag() {
        // True while the local flag was never cleared, because the default is true.
        return getBoolean(FLAG_1983_KEY, true);
    }

    public void clearCrashFlag() {
        putBoolean(FLAG_1983_KEY, false);
    }

    public void setKeyGoWidgets(String gowidgets) {
        // Literal key with no constant; empty string when unset.
        putString("KEY_GO_WIDGETS", gowidgets);
    }

    public String getKeyGoWidgets(){
        return getString("KEY_GO_WIDGETS", "");
    }

    /**
     * Three separate writes of time, memory text and kill count. getTaskClearTime reads back only
     * the time.
     */
    public void setTaskClearInfo(long clearTime, String memory, int killCount) {
        putLong("task_cleartime", clearTime);
        putString("task_clearmemory", memory);

        putInt("task_killCount", killCount);
    }
    public void setOneTapMaker(int maker) {
        putInt("cm_onetap_maker", maker);
    }

    public int getOneTapMaker(){
        // Defaults to 3 when nothing is stored.
        return getInt("cm_onetap_maker", 3);
    }

    public long getTaskClearTime() {
        return getLong("task_cleartime", 0);
    }


    public void setLastAppWatchWriteTime(long ts) {
        putLong("LastAppWatchWriteTime", ts);
    }

    public long getLastAppWatchWriteTime() {
        // -1 when never written, to separate "never" from a real time.
        return getLong("LastAppWatchWriteTime", -1);
    }

    public void setMonitorAppUsedStartTime(long ts) {
        putLong("MonitorAppUsedStartTime", ts);
    }

    public long getMonitorAppUsedStartTime() {
        // -1 until a monitoring start time is stored.
        return getLong("MonitorAppUsedStartTime", -1);
    }

    /**
     * 返回Cmid次数
     * @return
     */
    public int getCmidCount(){
        // 0 when no count was stored.
        return getInt(CMID_CMID_CMID, 0);
    }

    /**
     * 设置取CMID的次数
     * @param cmidCount
     */
    public void setCmidCount(int cmidCount){
        putInt(CMID_CMID_CMID, cmidCount);
    }

    /**
     * 根据类型说明是否该显示通知
     * @return
     */
    public boolean isNotificationSwitchEnabled(int type) {
        // Each notification type has its own key and defaults to enabled.
        return getBoolean(NOTIFICATION_SWITCH_PREFIX + type, true);
    }
    public void setNotificationSwitch(int type, boolean enable) {
        putBoolean(NOTIFICATION_SWITCH_PREFIX + type, enable);
    }

    /**
     * 是否需要请求节日数据？
     * @return
     */
    public boolean isFestivalRequest(){
        // Defaults to true, so festival data is requested until setFestivalRequest(false) is
        // stored.
        return getBoolean(FESTIVAL_REQUEST, true);
    }
    public void setFestivalRequest(boolean request){
        putBoolean(FESTIVAL_REQUEST, request);
    }

    public boolean isAppNoUseNotify() {
        return getBoolean(CM_APP_NO_USE_NOTIFY, true);
    }

    public void setAppNoUseNotify(boolean on) {
       putBoolean(CM_APP_NO_USE_NOTIFY, on);
    }

    /**是否允许从过滤器移除的恶意文件弹出提示框**/
    public boolean isMrfpEnabled(String key) {
        // Defaults to true per file key. disableMrfp turns it off for that key for good, since no
        // method here sets it back to true.
        return getBoolean(MRFP_PREFIX + getSafeFileKey(key), true);
    }
    /** 永远不要弹出从过滤器移除的恶意文件弹出提示框 **/
    public void disableMrfp(String key) {
        putBoolean(MRFP_PREFIX + getSafeFileKey(key), false);
    }

    /**
     * The key must not be null, as key.hashCode() is called. The result depends only on the key
     * text, so the same path always maps to the same stored flag.
     */
    private String getSafeFileKey(String key){
        // Hashes the text made of the key's hashCode followed by the key itself. For "a/b" that is
        // the hash of the hashCode digits plus "a/b".
        String newKey = PathUtils.hashString(Integer.toString(key.hashCode()) + key);
        // Falls back to the plain hashCode string when PathUtils.hashString returns empty, so a
        // prefix is never followed by nothing.
        return TextUtils.isEmpty(newKey) ? Integer.toString(key.hashCode()) : newKey;
    }

    public long getFilterLastUpdateTime() {
        // 0 when the filter was never updated.
        return getLong(FILTER_LAST_UPDATE_TIME, 0);
    }

    public void setFilterLastUpdateTime(long ts) {
        putLong(FILTER_LAST_UPDATE_TIME, ts);
    }

    /** 禁用过滤器检测到疑似恶意文件 **/
    public boolean isDfhhEnabled(String key) {
        // Same per-file key scheme as isMrfpEnabled, under the "dfhh_" prefix.
        return getBoolean(DFHH_PREFIX + getSafeFileKey(key), true);
    }

    public void disableDfhh(String key) {
        putBoolean(DFHH_PREFIX + getSafeFileKey(key), false);
    }

    public boolean isFrdhEnabled(String key) {
        // Same per-file key scheme under "frdh_"; true until disableFrdh runs for that key.
        return getBoolean(FRDH_PREFIX + getSafeFileKey(key), true);
    }

    public void disableFrdh(String key) {
        putBoolean(FRDH_PREFIX + getSafeFileKey(key), false);
    }

    //最后一次一键清理或快捷清理的时间
    public void setOneTapRecomLastCleanTime(long time){
        putLong(ONE_TAP_RECOM_LAST_CLEAN_TIME, time);
    }
    public long getOneTapRecomLastCleanTime(){
        // Unset reads as the current time, so a caller measuring time since the last clean gets
        // about 0 instead of a huge gap.
        return getLong(ONE_TAP_RECOM_LAST_CLEAN_TIME, System.currentTimeMillis());
    }

    //最后一次点击的类型
    public void setOneTapRecomLastClickType(String type){
        putString(ONE_TAP_RECOM_LAST_CLICK_TYPE,type);
    }

    public String getOneTapRecomLastClickType(){
        // Empty string when no click type was stored.
        return getString(ONE_TAP_RECOM_LAST_CLICK_TYPE,"");
    }


    /**
     * 提醒app的提示之后下次的弹出时间
     * @param next
     */
    public void setAlertAppNextShowTime(String pkg,long next) {
        putLong(ALERT_APP_NEXT_SHOW_TIME_PREFIX+pkg, next);
    }
    public long getAlertAppNextShowTime(String pkg) {
        // 0 when nothing is stored for this package, which canShowAlertApp treats as due.
        return getLong(ALERT_APP_NEXT_SHOW_TIME_PREFIX+pkg, 0);
    }
    /**
     * 提醒app的提示停止
     */
    public void disableAlertApp(String pkg) {
        // -1 is the stop marker. canShowAlertApp returns false for it however much time passes.
        setAlertAppNextShowTime(pkg, -1);
    }
    public boolean canShowAlertApp(String pkg) {
        long next = getAlertAppNextShowTime(pkg);
        // Any other value is a due time. An unset 0 is always in the past, so a package never seen
        // can show right away.
        return -1 == next ? false : next <= System.currentTimeMillis();
    }

    /**拉赞推送 */
    public void setFestivalRateUs(int value) {
        putInt(FESTIVAL_RATE_US, value);
    }
    public int getFestivalRateUs() {
        // 0 when never stored.
        return getInt(FESTIVAL_RATE_US, 0);
    }

    /**
     * 收到crash消息，覆盖最早的一条crash时间
     * @param time
     */
    public void recordRecentCrash(long time) {
        // Missing slots read as 0, the smallest possible value, so empty slots fill first.
        long time1 = getLong(RECENT_CRASH_TIME_ONE, 0);
        long time2 = getLong(RECENT_CRASH_TIME_TWO, 0);
        long time3 = getLong(RECENT_CRASH_TIME_THREE, 0);

        // Ties go to the earlier slot. On an empty store the first crash lands in ONE, the second
        // in TWO (0 ≤ 0 beats the non-zero ONE), and the third in THREE. After that, each crash
        // replaces the oldest of the three.
        if ((time1 <= time2) && (time1 <= time3)) {
            putLong(RECENT_CRASH_TIME_ONE, time);
        } else if ((time2 <= time1) && (time2 <= time3)) {
            putLong(RECENT_CRASH_TIME_TWO, time);
        } else {
            putLong(RECENT_CRASH_TIME_THREE, time);
        }
    }

    /**
     * 是否记录过crash
     * @return
     */
    public boolean hasRecentCrash() {
        // Only slot ONE is checked, since it is always the first slot filled. A crash recorded
        // with time 0 would not count.
        long time1 = getLong(RECENT_CRASH_TIME_ONE, 0);
        return (time1 != 0);
    }

    public boolean hasCrashWithinDay() {
        long now = System.currentTimeMillis();
        long time1 = getLong(RECENT_CRASH_TIME_ONE, 0);
        long time2 = getLong(RECENT_CRASH_TIME_TWO, 0);
        long time3 = getLong(RECENT_CRASH_TIME_THREE, 0);
        // True if any slot is within a day of now. An empty slot gives now - 0, far beyond a day,
        // so it never counts. A time later than now gives a negative gap and does count.
        return ((now - time1) <= (DateUtils.DAY_IN_MILLIS))
                || ((now - time2) <= (DateUtils.DAY_IN_MILLIS))
                || ((now - time3) <= (DateUtils.DAY_IN_MILLIS));
    }

    // 记录的三次crash是否都在一周之内
    public boolean hasCrashWithinWeek() {
        long now = System.currentTimeMillis();
        long time1 = getLong(RECENT_CRASH_TIME_ONE, 0);
        long time2 = getLong(RECENT_CRASH_TIME_TWO, 0);
        long time3 = getLong(RECENT_CRASH_TIME_THREE, 0);
        // All three slots must be within a week. An empty slot makes the result false, so at least
        // three crashes must have been recorded.
        return ((now - time1) <= (DateUtils.WEEK_IN_MILLIS))
                && ((now - time2) <= (DateUtils.WEEK_IN_MILLIS))
                && ((now - time3) <= (DateUtils.WEEK_IN_MILLIS));
    }

    public boolean isReportedNonMarket() {
      // Defaults to false.
      return getBoolean(REPORTED_NON_MARKET_FLAG, false);
    }

    public void setReportedNonMarket(boolean flag) {
        putBoolean(REPORTED_NON_MARKET_FLAG, flag);
    }

    public void setGameboxShortcutAdded(boolean added) {
        putBoolean(GAMEBOX_SHORTCUT_ADDED, added);
    }
    public boolean isGameboxShortcutAdded() {
        // Defaults to false until setGameboxShortcutAdded(true) is stored.
        return getBoolean(GAMEBOX_SHORTCUT_ADDED, false);
    }

    public void setRecommandGameUninstallTimes(String times) {
        putString(CM_RECOMMAND_GAME_UNINSTALL_TIMES, times);
    }

    public String getRecommandGameUninstallTimes() {
        // Empty string when nothing is stored.
        return getString(CM_RECOMMAND_GAME_UNINSTALL_TIMES,"");
    }

    public boolean isNewGameBoost(){
        // Literal key "new_game_boost"; true until clearNewGameBoost runs.
        return getBoolean("new_game_boost", true);
    }
    public void clearNewGameBoost(){
        putBoolean("new_game_boost", false);
    }

    public boolean isGameGridUpdate(){
        // Defaults to true.
        return getBoolean("game_grid_update", true);
    }

    public void setGameGridUpdate(boolean first){
        putBoolean("game_grid_update", first);
    }

    /**
     * 记录第一次弹出游戏提示的时间
     */
    public void markProcessFirstGameToastTime(){
        // Stores the current time on every call, so a second call moves the recorded first time
        // forward.
        putLong("process_first_game_toast_time", System.currentTimeMillis());
    }
    public long getProcessFirstGameToastTime(){
        return getLong( "process_first_game_toast_time", 0);
    }

    /**
     * 记录方案多少天之后弹出
     */
    public int getProcessGameToastDay(){
        // Defaults to 2 days when nothing is stored.
        return getInt( "process_game_toast_day", 2);
    }
    public void setProcessGameToastDay(int day){
        putInt("process_game_toast_day", day);
    }

    /**
     * 是否已经开始游戏加速
     * @return
     */
    public boolean isGameBoosted(){
        // Defaults to false.
        return getBoolean("is_game_boosted", false);
    }
    public void setGameBoosted(boolean isBoosted){
        putBoolean("is_game_boosted", isBoosted);
    }

    /**
     * 记录游戏助手安装后第一次开游戏弹窗 show
     * @param isShow
     */
    public void setGameBoostDialogShow(boolean isShow){
       putBoolean(GAME_BOOST_DIALOG_SHOW,isShow);
    }
    public boolean isGameBoostDialogShow(){
        // Defaults to true, so the dialog counts as due until setGameBoostDialogShow(false) is
        // stored.
        return getBoolean(GAME_BOOST_DIALOG_SHOW,true);
    }
    /**
     * 记录游戏助手安装后第一次开游戏弹窗 show 的次数
     * @param value
     */
    public void setGameBoostDialogShowCount( int value){
        putInt(GAME_BOOST_DIALOG_SHOW_COUNT,value);
    }
    public int getGameBoostDialogShowCount(){
        return getInt(GAME_BOOST_DIALOG_SHOW_COUNT,0);
    }

    public void setGameBoostDialogShowTime(long value){
        putLong(GAME_BOOST_DIALOG_SHOW_TIME,value);
    }
    public long getGameBoostDialogShowTime(){
        // Unset reads as the current time, so a time-since-shown check gives about 0 rather than a
        // huge gap.
        return getLong(GAME_BOOST_DIALOG_SHOW_TIME,System.currentTimeMillis());
    }
    /**
     * 游戏加速指南 show
     * @param value
     */
    public void setGameBoostGuideTipsShowCount( int value){
        putInt(GAME_BOOST_GUIDE_TIPS_SHOW_COUNT,value);
    }
    public int getGameBoostGuideTipsShowCount(){
        return getInt(GAME_BOOST_GUIDE_TIPS_SHOW_COUNT,0);
    }

    public void setGameBoostGuideTipsShowTime(long value){
        putLong(GAME_BOOST_GUIDE_TIPS_SHOW_TIME,value);
    }
    public long getGameBoostGuideTipsShowTime(){
        // Same "unset reads as now" default as getGameBoostDialogShowTime.
        return getLong(GAME_BOOST_GUIDE_TIPS_SHOW_TIME,System.currentTimeMillis());
    }

    public void setNextRecommandGameUninstallTime(long time) {
        putLong(CM_NEXT_RECOMMAND_GAME_UNINSTALL_TIME, time);
    }

    public long getNextRecommandGameUninstallTime() {
        // 0 when no next time was stored, so any comparison with the current time finds it past.
        return getLong(CM_NEXT_RECOMMAND_GAME_UNINSTALL_TIME,0);
    }

    public void markFirstUseSecurityFlag() {
        putBoolean(A_F_S_I_A_S_S, true);
    }

    public boolean isFirstUseSecurityFlag() {
        // Defaults to false; markFirstUseSecurityFlag is its only writer here.
        return getBoolean(A_F_S_I_A_S_S, false);
    }

    public void setIgnorePromotionDuba(boolean on) {
        putBoolean(IGNORE_PROMOTION_DUBA, on);
    }

    public boolean isIgnorePromotionDuba() {
        // Defaults to false.
        return getBoolean(IGNORE_PROMOTION_DUBA, false);
    }

    public void clearFirstUsePhotoGrid() {
        putBoolean(FIRST_USE_PHOTO_GRID,false);
    }
    public boolean isFirstUsePhotoGrid() {
        // Defaults to true until clearFirstUsePhotoGrid runs.
        return getBoolean(FIRST_USE_PHOTO_GRID,true);
    }

    public boolean isFreezeFirstHasNoCouldStopped() {
        // Stays true until cleared; reading does not consume it.
        return getBoolean(FREEZE_FIRST_HAS_NO_COULD_STOPPED, true);
    }

    public void clearFreezeFirstHasNoCouldStopped() {
        putBoolean(FREEZE_FIRST_HAS_NO_COULD_STOPPED, false);
    }

    public boolean isFreezeFirstUseAppFunction() {
        return getBoolean(FREEZE_FIRST_USE_APP_FUNCTION, true);
    }

    public void clearFreezeFirstUseAppFunction() {
        putBoolean(FREEZE_FIRST_USE_APP_FUNCTION, false);
    }

    // 是否开启应用安装安类保护
    public boolean isSecurityInstallMonitorEnabled() {
        // Defaults to true.
        return getBoolean(CM_SECURITY_INSTALL_MONITOR_ENABLE, true);
    }

    public void setSecurityInstallMonitorEnabled(boolean on) {
        putBoolean(CM_SECURITY_INSTALL_MONITOR_ENABLE, on);
    }

    // 是否开启安全浏览提醒
    public boolean isSecuritySafeBrowsingEnabled() {
        // Defaults to true.
        return getBoolean(CM_SECURITY_SAFE_BROWSING_ENABLE, true);
    }

    public void setSecuritySafeBrowsingEnabled(boolean on) {
        // The new value is written before the monitor event is raised, so the event always follows
        // the write.
        putBoolean(CM_SECURITY_SAFE_BROWSING_ENABLE, on);

        // Raised on every call, even when the stored value did not change.
        MonitorManager.getInstance().triggerMonitor(
                MonitorManager.TYPE_SAFE_BROWSING_CHANGED,
                null,
                null);
    }

    public boolean isNextRecommandGameUninstallDialog() {
        // Defaults to false until markNextRecommandGameUninstallDialog runs.
        return getBoolean(CM_NEXT_RECOMMAND_GAME_UNINSTALL_DIALOG,false);
    }

    public void markNextRecommandGameUninstallDialog() {
        putBoolean(CM_NEXT_RECOMMAND_GAME_UNINSTALL_DIALOG,true);
    }

    public void setCoverFirstUsage(boolean on) {
        putBoolean(CM_COVER_FIRST_USAGE,on);
    }

    public boolean isCoverFirstUsage() {
        // Defaults to true.
        return getBoolean(CM_COVER_FIRST_USAGE,true);
    }
    //标准清理大小
    public long getCmStdJunkSize() {
        // UNSET_LONG (-1) means no size was ever stored, so a stored 0 stays distinct.
        return getLong(CM_STD_JUNK_SIZE, UNSET_LONG);
    }

    public void setCmStdJunkSize(long size) {
        putLong(CM_STD_JUNK_SIZE, size);
    }
    public void setSecurityVirusPkgList(String list) {
        putString(SECURITY_VIRUS_PKG_LIST, list);

    }
    public String getSecurityVirusPkgList(){
        // Empty string when no list was stored.
        return getString(SECURITY_VIRUS_PKG_LIST, "");
    }

    public void setAppVerCodeCurrent(int version) {
        putInt(APP_VER_CODE_CURRENT,version);
    }
    public int getAppVerCodeCurrent(){
        // 0 when never stored; the same holds for getAppVerCodePrevious.
        return getInt(APP_VER_CODE_CURRENT, 0);
    }

    public void setAppVerCodePrevious(int version) {
        putInt(APP_VER_CODE_PREVIOUS,version);
    }
    public int getAppVerCodePrevious(){
        return  getInt(APP_VER_CODE_PREVIOUS, 0);
    }

    public void setAppVerCodeInsteadLower42(boolean flag) {
        putBoolean(APP_VER_CODE_INSTED_LOWER_42,flag);
    }
    public boolean isAppVerCodeInsteadLower42(){
        // Defaults to false.
        return getBoolean(APP_VER_CODE_INSTED_LOWER_42, false);
    }

    public void setLockerTemperatureUnits(boolean flag) {
        putBoolean(LOCKER_TEMPERATURE_UNITS,flag);
    }
    public boolean isLockerTemperatureUnits(){
        // With nothing stored, the default comes from WeatherHelper.isInRestrictedRegion() at the
        // time of each read, so an unset unit can change with that answer.
        return getBoolean(LOCKER_TEMPERATURE_UNITS, WeatherHelper.isInRestrictedRegion());
    }

    public void setLockerWindspeedUnits(boolean flag) {
        putBoolean(LOCKER_WINDSPEED_UNITS,flag);
    }
    public boolean isLockerWindspeedUnits(){
        // With nothing stored, the default comes from WeatherHelper.isOutsideSupportedRegions() on
        // each read.
        return getBoolean(LOCKER_WINDSPEED_UNITS, WeatherHelper.isOutsideSupportedRegions());
    }

    public void setLockerEnabled(boolean flag) {
        putBoolean(LOCKER_ENABLE,flag);
    }
    public boolean isLockerEnabled(){
        // Defaults to false, so the locker is off until enabled.
        return getBoolean(LOCKER_ENABLE, false);
    }

    public void setLockerEnableClean(boolean flag) {
        putBoolean(LOCKER_ENABLE_CLEAN,flag);
    }
    public boolean isLockerEnableClean(){
        // Defaults to false.
        return getBoolean(LOCKER_ENABLE_CLEAN, false);
    }

    public void setLockerShowWeather(boolean flag) {
        putBoolean(LOCKER_SHOW_WEATHER,flag);
    }
    public boolean isLockerShowWeather(){
        return getBoolean(LOCKER_SHOW_WEATHER, false);
    }

    public void setLockerShowWeatherWallpaper(boolean flag) {
        putBoolean(LOCKER_SHOW_WEATHER_WALLPAPER,flag);
    }
    public boolean isLockerShowWeatherWallpaper(){
        // Defaults to true, unlike the other locker switches nearby.
        return getBoolean(LOCKER_SHOW_WEATHER_WALLPAPER, true);
    }

    public long getLockerOpenTimes() {
        // 0 when the locker has never been opened.
        return getLong(LOCKER_OPEN_TIMES, 0);
    }

    public void setLockerOpenTimes(long time) {
        putLong(LOCKER_OPEN_TIMES,time);
    }

    public boolean isLockerShowDragGuide() {
        // The three guide flags each default to true, so every guide shows until its own setter
        // stores false.
        return getBoolean(LOCKER_SHOW_DRAG_GUIDE, true);
    }

    public boolean isLockerShowCameraGuide() {
        return getBoolean(LOCKER_SHOW_CAMERA_GUIDE, true);
    }

    public boolean isLockerShowSlideGuide() {
        return getBoolean(LOCKER_SHOW_SLIDE_GUIDE, true);
    }

    public void setLockerShowDragGuide(boolean flag) {
        putBoolean(LOCKER_SHOW_DRAG_GUIDE,flag);
    }

    public void setLockerShowCameraGuide(boolean flag) {
        putBoolean(LOCKER_SHOW_CAMERA_GUIDE,flag);
    }

    public void setLockerShowSlideGuide(boolean flag) {
        putBoolean(LOCKER_SHOW_SLIDE_GUIDE,flag);
    }

    public void setLockerClickGuideStart(boolean flag) {
        putBoolean(LOCKER_CLICK_GUIDE_START,flag);
    }
    public boolean isLockerClickGuideStart(){
        // Defaults to false.
        return getBoolean(LOCKER_CLICK_GUIDE_START, false);
    }


    public void setLockerUserSlideApps(boolean flag) {
        putBoolean(LOCKER_USER_SLIDE_APPS,flag);
    }
    public boolean isLockerUserSlideApps() {
        return getBoolean(LOCKER_USER_SLIDE_APPS, false);
    }


    public void setLockerUserDragAppTimes(long time){
        putLong(LOCKER_USER_DRAG_APP_TIMES,time);
    }
    public long getLockerUserDragAppTimes() {
        // Stored as a long although it counts drags; 0 when unset.
        return getLong(LOCKER_USER_DRAG_APP_TIMES, 0);
    }


    public int getLockerUserTodayOpenAppTimes(){
        // 0 when never stored.
        return getInt(LOCKER_USER_TODAY_OPEN_APP_TIMES, 0);
    }

    public void setLockerUserTodayOpenAppTimes(int times) {
        putInt(LOCKER_USER_TODAY_OPEN_APP_TIMES,times);
    }

    public int getLockerUserShowRateStarsTimes() {
        return getInt(LOCKER_USER_SHOW_RATE_STARS_TIMES, 0);
    }

    public void setLockerUserShowRateStarsTimes(int times) {
        putInt(LOCKER_USER_SHOW_RATE_STARS_TIMES,times);
    }

    public long getLockerUserTodayFirstOpenAppTime() {
        // 0 when no first-open time was stored.
        return getLong(LOCKER_USER_TODAY_FIRST_OPEN_APP_TIME, 0);
    }

    public void setLockerUserTodayFirstOpenAppTime(long times) {
        putLong(LOCKER_USER_TODAY_FIRST_OPEN_APP_TIME,times);
    }

    public void setLockerUserOpenCameraTimes(int times) {
        putInt(LOCKER_USER_OPEN_CARMERA_TIMES,times);
    }
    public int getLockerUserOpenCameraTimes() {
        // 0 when never stored.
        return getInt(LOCKER_USER_OPEN_CARMERA_TIMES, 0);
    }


    public void clearFirstSuccessfullLoadWeather() {
        putBoolean(FIRST_SUCCESSFULL_LOAD_WEATHER,false);
    }

    public boolean isFirstSuccessfullLoadWeather() {
        // True until clearFirstSuccessfullLoadWeather runs; reading does not clear it.
        return getBoolean(FIRST_SUCCESSFULL_LOAD_WEATHER, true);
    }



    public long getLockerLastRingtime() {
        // 0 when no ring time was stored.
        return getLong(LOCKER_LAST_RINGTIME, 0);
    }

    public void setLockerLastRingtime(long time) {
        putLong(LOCKER_LAST_RINGTIME,time);
    }

    public void markCoverWeatherSettingDialogShowed() {

        putBoolean(COVER_WEATHER_SETTING_DIALOG_SHOWED,true);

    }
    public boolean isCoverWeatherSettingDialogShowed(){
        // Defaults to false.
        return getBoolean(COVER_WEATHER_SETTING_DIALOG_SHOWED,false);
    }

    public long getInfocCoverForceRptTime() {
        // 0 when no forced report time was stored.
        return getLong(INFOC_COVER_FORCE_RPT_TIME, 0);
    }

    public void setInfocCoverForceRptTime(long time) {
        putLong(INFOC_COVER_FORCE_RPT_TIME,time);
    }




    public void markCoverWeatherClicked() {
        putBoolean(COVER_WEATHER_CLICKED,true);
    }

    public boolean isCoverWeatherClicked(){
        // Defaults to false.
        return getBoolean(COVER_WEATHER_CLICKED,false);
    }


    public void markCoverLocateFirstMan() {
        putBoolean(COVER_LOCATE_FIRST_MAN,true);
    }
    public boolean isCoverLocateFirstMan(){
        // Defaults to false until markCoverLocateFirstMan runs, and the same applies to
        // isCoverLocateFirstAuto.
        return getBoolean(COVER_LOCATE_FIRST_MAN,false);
    }


    public void markCoverLocateFirstAuto() {
        putBoolean(COVER_LOCATE_FIRST_AUTO,true);
    }
    public boolean isCoverLocateFirstAuto(){
        return getBoolean(COVER_LOCATE_FIRST_AUTO,false);
    }

    public long getWeatherDotIconTimeFlag(long def) {
        // The caller picks the value returned when unset.
        return getLong(WEATHER_DOT_ICON_TIME_FLAG, def);
    }
    public void setWeatherDotIconTimeFlag(long lastTime){
        putLong(WEATHER_DOT_ICON_TIME_FLAG, lastTime);
    }

    public boolean isWeatherDotIconGuideFlag() {
        // Defaults to false.
        return getBoolean(WEATHER_DOT_ICON_GUIDE_FLAG,false);
    }
    public void setWeatherDotIconGuideFlag(boolean flag){
        putBoolean(WEATHER_DOT_ICON_GUIDE_FLAG,flag);
    }

    public boolean isWeatherDotIconGuideClickedFlag() {
        return getBoolean(WEATHER_DOT_ICON_GUIDE_CLICKED_FLAG,false);
    }
    public void setWeatherDotIconGuideClickedFlag(boolean flag){
        putBoolean(WEATHER_DOT_ICON_GUIDE_CLICKED_FLAG,flag);
    }



    public boolean isWeatherFirstUpdateIng() {
        // Defaults to false. resetSessionCounters stores false again, so a true left by an earlier
        // process does not survive a restart that calls it.
        return getBoolean(WEATHER_FIRST_UPDATE_ING,false);
    }
    public void setWeatherFirstUpdateIng(boolean flag){
        putBoolean(WEATHER_FIRST_UPDATE_ING,flag);
    }

    public String getCoverWallpaperPath() {
        // Null when no path was stored.
        return getString(COVER_WALL_PAPAER_PATH, null);
    }

    public void setCoverWallpaperPath(String path){
        putString(COVER_WALL_PAPAER_PATH, path);
    }

    public boolean isCoverWallpaperPaperType() {
        // Defaults to true.
        return getBoolean(COVER_WALL_PAPAER_TYPE, true);
    }

    public void setCoverWallpaperPaperType(boolean type){
         putBoolean(COVER_WALL_PAPAER_TYPE, type);
    }

    //wallpaer type
    public int getCoverWallpaperPaperType2() {
        // 0 when no type was stored.
        return getInt(COVER_WALL_PAPAER_TYPE2, 0);
    }

    public void setCoverWallpaperPaperType2(int type){
         putInt(COVER_WALL_PAPAER_TYPE2, type);
    }

    //wallpaper first setted
    public boolean isCoverWallpaperFirstSetted() {
        // Defaults to true.
        return getBoolean(COVER_WALLPAPER_FIRST_SETTED,true);
    }

    public void setCoverWallpaperFirstSetted(boolean flag){
        putBoolean(COVER_WALLPAPER_FIRST_SETTED, flag);
    }


    public boolean isLockerEnableQuickNotification2() {
        // Defaults to true.
        return getBoolean(LOCKER_ENABLE_QUICK_NOTIFICATION2, true);
    }

    public void setLockerEnableQuickNotification2(boolean flag){
        putBoolean(LOCKER_ENABLE_QUICK_NOTIFICATION2, flag);
    }

    public boolean isLockerEnableMessagePreview3() {
        // Defaults to false.
        return getBoolean(LOCKER_ENABLE_MESSAGE_PREVIEW3, false);
    }

    public void setLockerEnableMessagePreview3(boolean flag){
        putBoolean(LOCKER_ENABLE_MESSAGE_PREVIEW3, flag);
    }

    public long getLockerReportAppCountTime(){
        // 0 when never reported.
        return getLong(LOCKER_REPORT_APP_COUNT_TIME, 0);
    }

    public void setLockerReportAppCountTime(long value) {
         putLong(LOCKER_REPORT_APP_COUNT_TIME, value);
    }

    public boolean isLockerNeverShowQuickNotificationHint() {
        // Defaults to false.
        return getBoolean(LOCKER_NEVER_SHOW_QUICK_NOTIFICATION_HINT, false);
    }
    public void setLockerNeverShowQuickNotificationHint(boolean flag){
        putBoolean(LOCKER_NEVER_SHOW_QUICK_NOTIFICATION_HINT, flag);
    }


    public int getLockerCloseShowQuickNotificationHint() {
        // 0 when the hint was never closed.
        return getInt(LOCKER_CLOSE_SHOW_QUICK_NOTIFICATION_HINT, 0);
    }
    public void setLockerCloseShowQuickNotificationHint(int value){
        putInt(LOCKER_CLOSE_SHOW_QUICK_NOTIFICATION_HINT, value);
    }


    public void setLockerCountHasShown(boolean hasShown){
        putBoolean(LOCKER_COUNT_HAS_SHOWN, hasShown);
    }
    public boolean isLockerCountHasShown(){
        // Defaults to false; resetSessionCounters sets it back to false.
        return getBoolean(LOCKER_COUNT_HAS_SHOWN, false);
    }

    //wallpaper update path
    public boolean isCoverWallpaperUpdatePath() {
        // Defaults to false.
        return getBoolean(COVER_WALLPAPER_UPDATE_PATH, false);
    }

    public void setCoverWallpaperUpdatePath(boolean flag){
        putBoolean(COVER_WALLPAPER_UPDATE_PATH, flag);
    }

    //wallpaper update type
    public boolean isCoverWallpaperUpdateTypeDefault() {
        return getBoolean(COVER_WALLPAPER_UPDATE_TYPE_DEFALUT, false);
    }

    public void setCoverWallpaperUpdateTypeDefault(boolean flag){
        putBoolean(COVER_WALLPAPER_UPDATE_TYPE_DEFALUT, flag);
    }


    public boolean isLockerNeverShowRestartNotificationServiceTips() {
        // Defaults to true.
        return getBoolean(LOCKER_NEVER_SHOW_RESTART_NOTIFICATION_SERVICE_TIPS, true);
    }
    public void setLockerNeverShowRestartNotificationServiceTips(boolean flag) {
        putBoolean(LOCKER_NEVER_SHOW_RESTART_NOTIFICATION_SERVICE_TIPS, flag);
    }

    public long getLockerShowRestartNotificationServiceFirstTipsTime() {
        // 0 when no tip time was stored; the same holds for the last-tip time below.
        return getLong(LOCKER_SHOW_RESTART_NOTIFICATION_SERVICE_FIRST_TIPS_TIME, 0);
    }
    public void setLockerShowRestartNotificationServiceFirstTipsTime(long time){
        putLong(LOCKER_SHOW_RESTART_NOTIFICATION_SERVICE_FIRST_TIPS_TIME, time);
    }


    public long getLockerShowRestartNotificationServiceLastTipsTime() {
        return getLong(LOCKER_SHOW_RESTART_NOTIFICATION_SERVICE_LAST_TIPS_TIME, 0);
    }

    public void setLockerShowRestartNotificationServiceLastTipsTime(long time){
        putLong(LOCKER_SHOW_RESTART_NOTIFICATION_SERVICE_LAST_TIPS_TIME, time);
    }

    public boolean isLockerFirstShowNotificationTips() {
        // Defaults to true.
        return getBoolean(LOCKER_FIRST_SHOW_NOTIFICATION_TIPS, true);
    }

    public void setLockerFirstShowNotificationTips(boolean value) {
         putBoolean(LOCKER_FIRST_SHOW_NOTIFICATION_TIPS, value);
    }

    public void setPushRegTimeGcm(long time) {
        putLong(PUSH_REG_TIME_GCM, time);
    }
    public long getPushRegTimeGcm() {
        // 0 when never registered.
        return getLong(PUSH_REG_TIME_GCM, 0);
    }


    public int getPushRegIdVersionGcm() {
        // Read-only in this class: no method here writes this key, so it reads 0 unless another
        // writer stored it.
        return getInt(PUSH_REG_ID_VERSION_GCM, 0);
    }

    public int getLockerShowStatusBar() {
        // 0 when nothing is stored.
        return getInt(LOCKER_SHOW_STATUS_BAR, 0);
    }
    public void setLockerShowStatusBar(int flag){
        putInt(LOCKER_SHOW_STATUS_BAR, flag);
    }

    public int getLockerShowDragEditHintTimes() {
        // 0 when never shown.
        return getInt(LOCKER_SHOW_DRAG_EDIT_HINT_TIMES, 0);
    }
    public void setLockerShowDragEditHintTimes(int times){
        putInt(LOCKER_SHOW_DRAG_EDIT_HINT_TIMES, times);
    }

    public boolean isLockerEnableDefaultGameboxIndex() {
        // Defaults to true.
        return getBoolean(LOCKER_ENABLE_DEFAULT_GAMEBOX_INDEX, true);
    }
    public void setLockerEnableDefaultGameboxIndex(boolean flag){
        putBoolean(LOCKER_ENABLE_DEFAULT_GAMEBOX_INDEX, flag);
    }

    public boolean isLockerHasLongPressing() {
        // Defaults to false until a long press is recorded.
        return getBoolean(LOCKER_HAS_LONG_PRESSING, false);
    }

    public void setLockerHasLongPressing(boolean flag){
        putBoolean(LOCKER_HAS_LONG_PRESSING, flag);
    }

    public void setLockerDragHintInstallTime(long time) {
         putLong(LOCKER_DRAG_HINT_INSTALL_TIME, time);
    }
    public long getLockerDragHintInstallTime() {
        // 0 when no time was stored.
        return getLong(LOCKER_DRAG_HINT_INSTALL_TIME, 0);
    }

    public boolean isLockerEnableSiteBox() {
        // Defaults to false.
        return getBoolean(LOCKER_ENABLE_SITE_BOX, false);
    }

    public void setLockerEnableSiteBox(boolean flag) {
         putBoolean(LOCKER_ENABLE_SITE_BOX, flag);
    }

    public void setLockerWcScheduleUpTime(long time) {
         putLong(LOCKER_WC_SCHEDULE_UP_TIME, time);
    }
    public long getLockerWcScheduleUpTime() {
        // 0 when never scheduled.
        return getLong(LOCKER_WC_SCHEDULE_UP_TIME, 0);
    }
    public void setLockerWcHintLongPressedHint(boolean flag) {
         putBoolean(LOCKER_WC_HINT_LONG_PRESSED_HINT, flag);
    }
    public boolean isLockerWcHintLongPressedHint() {
        // Defaults to true.
        return getBoolean(LOCKER_WC_HINT_LONG_PRESSED_HINT, true);
    }

    public void setLockerWcAlarmTime(long time) {
         putLong(LOCKER_WC_ALARM_TIME, time);
    }
    public long getLockerWcAlarmTime() {
        // Defaults to 15 * 60 * 1000 = 900000 milliseconds, fifteen minutes, when nothing is
        // stored.
        return getLong(LOCKER_WC_ALARM_TIME, 15 * 60 * 1000);
    }

    public void setLockerWcEnableAlarmTime(boolean flag) {
         putBoolean(LOCKER_WC_ENABLE_ALARM_TIME, flag);
    }
    public boolean isLockerWcEnableAlarmTime() {
        // Defaults to true, as does isLockerWcEnableAlarmHint.
        return getBoolean(LOCKER_WC_ENABLE_ALARM_TIME, true);
    }

    public void setLockerWcEnableAlarmHint(boolean flag) {
         putBoolean(LOCKER_WC_ENABLE_ALARM_HINT, flag);
    }
    public boolean isLockerWcEnableAlarmHint() {
        return getBoolean(LOCKER_WC_ENABLE_ALARM_HINT, true);
    }

    public boolean isLockerInitSiteBox() {
        // Defaults to false.
        return getBoolean(LOCKER_INIT_SITE_BOX, false);
    }

    public void setLockerInitSiteBox(boolean flag) {
         putBoolean(LOCKER_INIT_SITE_BOX, flag);
    }

    public void setLockerEnableShowGameboxCount(boolean flag) {
         putBoolean(LOCKER_ENABLE_SHOW_GAMEBOX_COUNT, flag);
    }
    public boolean isLockerEnableShowGameboxCount() {
        // Defaults to true, like the site box count switch below.
        return getBoolean(LOCKER_ENABLE_SHOW_GAMEBOX_COUNT, true);
    }


    public void setLockerEnableShowSiteboxCount(boolean flag) {
         putBoolean(LOCKER_ENABLE_SHOW_SITEBOX_COUNT, flag);
    }
    public boolean isLockerEnableShowSiteboxCount() {
        return getBoolean(LOCKER_ENABLE_SHOW_SITEBOX_COUNT, true);
    }

    public void setLockerWcHasDetailShown(boolean flag) {
         putBoolean(LOCKER_WC_HAS_DETAIL_SHOWN, flag);
    }
    public boolean isLockerWcHasDetailShown() {
        // Defaults to false.
        return getBoolean(LOCKER_WC_HAS_DETAIL_SHOWN, false);
    }

    public void setLockerGameboxDisableKeyguard(boolean flag) {
         putBoolean(LOCKER_GAMEBOX_DISABLE_KEYGUARD, flag);
    }
    public boolean isLockerGameboxDisableKeyguard() {
        // Defaults to false.
        return getBoolean(LOCKER_GAMEBOX_DISABLE_KEYGUARD, false);
    }

    public void setLockerScreenGameboxLaunchCount(int count){
         putInt(LOCKER_SCREEN_GAMEBOX_LAUNCH_COUNT, count);
    }

    public int getLockerScreenGameboxLaunchCount() {
        // 0 when never launched.
        return getInt(LOCKER_SCREEN_GAMEBOX_LAUNCH_COUNT, 0);
    }


    public void setLockerNpTapTipsDone(boolean flag) {
         putBoolean(LOCKER_NP_TAP_TIPS_DONE, flag);
    }
    public boolean isLockerNpTapTipsDone() {
        // Defaults to false, as does the left-slide tip flag.
        return getBoolean(LOCKER_NP_TAP_TIPS_DONE, false);
    }


    public void setLockerNpLeftSlideTipsDone(boolean flag) {
         putBoolean(LOCKER_NP_LEFT_SLIDE_TIPS_DONE, flag);
    }

    public boolean isLockerNpLeftSlideTipsDone() {
        return getBoolean(LOCKER_NP_LEFT_SLIDE_TIPS_DONE, false);
    }

    public void setLockerAppDrawerTipsShowedCount(int count) {
         putInt(LOCKER_APP_DRAWER_TIPS_SHOWED_CNT, count);
    }

    public int getLockerAppDrawerTipsShowedCount() {
        // 0 when the tips were never shown.
        return getInt(LOCKER_APP_DRAWER_TIPS_SHOWED_CNT, 0);
    }

    public void setLockerAppDrawerShowed(boolean flag) {
         putBoolean(LOCKER_APP_DRAWER_SHOWED, flag);
    }
    public boolean isLockerAppDrawerShowed() {
        // Defaults to false.
        return getBoolean(LOCKER_APP_DRAWER_SHOWED, false);
    }

    /**
     * Clears the per-run state an earlier process may have left behind: a first weather update
     * that never finished (it would keep the "updating" tip up) and the badge-shown mark. The main
     * process calls this once at start.
     */
    public void resetSessionCounters() {
        // Goes through the ordinary setters, so outside the service process each reset is routed
        // to ConfigProvider like any other write.
        setWeatherFirstUpdateIng(false);
        setLockerCountHasShown(false);
    }

    /**
     * Waits until earlier writes have reached the file. Only the service process keeps a local
     * file; in other processes ConfigProvider has already written each value.
     */
    public void commit() {
        if (ServiceProcessChecker.isServiceProcess()) {
            // Outside the service process this method does nothing.
            getPrefsStore().edit().commit();
        }
    }

    public void setGuideUnlocked(boolean flag) {
        putBoolean(LOCKER_GUIDE_UNLOCKED, flag);
    }

    public void setGuideFinished(boolean flag) {
        putBoolean(LOCKER_GUIDE_FINISHED, flag);
    }

    /**
     * True between the guide's slide-to-unlock and the end of its setup, the span in which the
     * user is sent to the system (or MIUI) settings and comes back.
     */
    public boolean shouldShowSystemGuide() {
        // Both flags default to false. Before the unlock step this is false, after it true, and
        // once finished false again for good.
        return getBoolean(LOCKER_GUIDE_UNLOCKED, false) && !getBoolean(LOCKER_GUIDE_FINISHED, false);
    }

    /**
     * Weather turned on in the guide: the city follows the device location, and the units keep
     * the region defaults they have now.
     */
    public void initWeatherSettings() {
        setLocationUseAuto(true);
        // Reads the current value, either stored or the region default, and stores it. From then
        // on the unit is a stored setting and no longer follows a change in region.
        setLockerTemperatureUnits(isLockerTemperatureUnits());
        setLockerWindspeedUnits(isLockerWindspeedUnits());
    }

    public boolean isSuggestionGuideEnabled() {
        // Defaults to true.
        return getBoolean(LOCKER_SHOW_SUGGESTION_GUIDE, true);
    }

    public void setSuggestionGuideEnabled(boolean flag) {
        putBoolean(LOCKER_SHOW_SUGGESTION_GUIDE, flag);
    }

    public int getCameraGuideShowCount() {
        // 0 when never shown.
        return getInt(LOCKER_CAMERA_GUIDE_SHOW_COUNT, 0);
    }

    public void setCameraGuideShowCount(int count) {
        putInt(LOCKER_CAMERA_GUIDE_SHOW_COUNT, count);
    }

    public boolean isDotShown() {
        // Defaults to false.
        return getBoolean(WEATHER_DOT_ICON_SHOWN, false);
    }

    public void setDotShown(boolean flag) {
        putBoolean(WEATHER_DOT_ICON_SHOWN, flag);
    }

    /**
     * Nothing in the app turns this off, so automatic location is allowed unless a stored value
     * says otherwise.
     */
    public boolean isLocationServiceAllowed() {
        return getBoolean(LOCATION_SERVICE_ALLOWED, true);
    }

    public boolean isStationCodeEnabled() {
        // Read-only in this class: no method here stores this flag, so it reads false unless
        // written elsewhere.
        return getBoolean(LOCATION_STATION_CODE_ENABLED, false);
    }

    /**
     * This class has no getter for the station code; it is only written here.
     */
    public void setStationCode(String code) {
        putString(LOCATION_STATION_CODE, code);
    }

    /** The data update owed since it was deferred off Wi-Fi (DbDataHandler), under another name. */
    public boolean hasPendingVersionsRequest() {
        // Same stored flag as isDbUpdateNeedFullString, so the two names always agree.
        return isDbUpdateNeedFullString();
    }

    public void setVersionsRequestState(boolean pending) {
        // Writes the key behind isDbUpdateNeedFullString, so a change here is seen through both
        // getters.
        setDbUpdateNeedFullString(pending);
    }

    public boolean isBarDeltaEnabled() {
        // Read-only here; false unless another writer stored the flag.
        return getBoolean(BAR_DELTA_FLAG, false);
    }

    public long getBatteryStatsTime() {
        // 0 when never stored.
        return getLong(BATTERY_STATS_TIME, 0);
    }

    public void setBatteryStatsTime(long time) {
        putLong(BATTERY_STATS_TIME, time);
    }

    public void setDatabaseOpenFailed(boolean failed) {
        // This class has no getter for this key; it is only written here.
        putBoolean(DATABASE_OPEN_FAILED, failed);
    }

    /**
     * Returns null until a value is stored.
     */
    public String getPushEnabled() {
        return getString(PUSH_ENABLED, null);
    }

    public void setPushEnabled(String value) {
        putString(PUSH_ENABLED, value);
    }

    /**
     * A junk report waiting for its file is stored under its own key (type, sid and path).
     */
    public boolean hasReport(String key) {
        // Null and the empty string both count as no report, so a key blanked by removeReport
        // reads as absent.
        return !TextUtils.isEmpty(getString(key, null));
    }

    public void removeReport(String key) {
        // Writes an empty string instead of deleting the key. hasReport treats that as removed,
        // but the key stays in the store.
        putString(key, "");
    }
}
