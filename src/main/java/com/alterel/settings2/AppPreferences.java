/*
 * Singleton wrapper around one private SharedPreferences file named after the package plus
 * "_ui_preferences", with typed getters and setters for UI flags, timestamps and counters. Every
 * read and write goes through getPrefs, which calls ServiceProcessChecker.check first, and every
 * write applies a single key through EditorUtils.apply. Some keys join a fixed prefix and a caller
 * string. The share-bar counters live as one JSON object under a single key, parsed and rewritten
 * on each update. An unset key reads as the default passed to its getter.
 */
package com.alterel.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.util.EditorUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.util.JsonUtils;

import java.util.HashMap;

public final class AppPreferences {

    /**
     * Keys of the default share-bar counter JSON, each starting at 0; a type outside them reads -1
     * and is never added by incrementSharebarCounter.
     */
    public static final String CLEAN_LT_10M = "clean_lt_10m";
    public static final String CLEAN_10M_200M = "clean_10m_200m";
    public static final String CLEAN_200M_1G = "clean_200m_1g";
    public static final String CLEAN_1G_2G = "clean_1g_2g";
    public static final String CLEAN_2G_3G = "clean_2g_3g";
    public static final String CLEAN_GT_3G = "clean_gt_3g";
    private static AppPreferences instance;
    private static final String SYSTEM_STORAGE_WARNING_PERCENT_KEY = "per_system_storage_space_warning_percent";
    private static final String INTERNAL_STORAGE_WARNING_PERCENT_KEY = "per_internal_storage_space_warning_percent";
    private static final String SDCARD_STORAGE_WARNING_PERCENT_KEY = "per_sdcard_storage_space_warning_percent";
    private static final String LAST_STORAGE_SPACE_WARNING_TIME_KEY = "last_storage_space_warning_time";
    private static final String SHOW_GUIDE_ACTIVITY_KEY = "show_guide_activity";
    private static final String SHOW_SECURITY_GUIDE_ACTIVITY_KEY = "show_security_guide_activity";
    private static final String SHOW_MAIN_TIPS_POP_KEY = "show_main_tips_pop";
    private static final String SHOW_CHANGE_NAME_DIALOG_KEY = "show_change_name_dialog";
    private static final String GIFTBOX_LAST_CHECK_KEY = "cm_giftbox_last_check";
    private static final String GIFTBOX_KMAPI_LAST_CHECK_KEY = "cm_giftbox_kmapi_last_check";
    private static final String GIFTBOX_OPEN_FLAG_KEY = "cm_giftbox_open_flag";
    private static final String GIFTBOX_SHOW_STATE_KEY = "cm_giftbox_show_state";
    private static final String AD_CONTROLLER_PREFIX = "cm_ad_controller_";
    private static final String AD_CONTROLLER_LAST_UPDATE_PREFIX = "cm_ad_controller_last_update_";
    private static final String GIFTBOX_ONSHOW_LAST_UPDATE_KEY = "cm_giftbox_onshow_last_update";
    private static final String GIFTBOX_ONSHOW_APPLIST_KEY = "cm_giftbox_onshow_applist";
    private static final String GIFTBOX_ONSHOW_RECOMMEND_ID_KEY = "cm_giftbox_onshow_recommend_id";
    private static final String KINGMOB_ADVIEW_NETWORK_FLAG_KEY = "CM_KINGMOB_ADVIEW_NETWORK_FLAG";
    private static final String KINGMOB_ADVIEW_FLAG_KEY = "cm_kingmob_adview_flag";
    private static final String KINGMOB_APPWALL_FLAG_KEY = "CM_KINGMOB_APPWALL_FLAG";
    private static final String FESTIVAL_GP_RATE_AVAILABLE_TIME_KEY = "festival_gp_rate_available_time";
    private static final String FESTIVAL_GP_RATE_ANIMATION_KEY = "festival_gp_rate_animation";
    private static final String NEW_RECOMMEND_FLAG_KEY = "NewRecommendFlag";
    private static final String SHAREBAR_SHOW_DESC_KEY = "sharebar_show_desc";
    private static final String GIFT_4_2_NEW_FLAG_KEY = "cm_gift_4_2_new_flag";
    private static final String GIFT_4_2_NEW_FLAG_LAST_CHECK_KEY = "cm_gift_4_2_new_flag_last_check";
    private static final String GIFTBOX_4_2_FIRST_LAUNCH_FLAG_KEY = "CM_GIFTBOX_4_2_FIRST_LAUNCH_FLAG";
    private static final String TAP_ADDED_TIPS_SHOW_KEY = "tap_added_tips_show";
    private static final String GAME_RECOMMEND_SHOW_COUNT_KEY = "game_recommend_show_count";
    private static final String GAME_RECOMMEND_SHOW_TIME_KEY = "game_recommend_show_time";
    private static final String NEED_GAME_RECOMMEND_SHOW_KEY = "need_game_recommend_show";
    private static final String GAME_REMOVE_DIALOG_NOT_SHOW_KEY = "game_remove_dialog_not_show";
    private String prefsName = null;
    private Context context = null;
    private SharedPreferences prefs = null;
    /**
     * Same text as the default that getSharebarShowDesc returns.
     */
    private final String defaultStatsJson = "{\"clean_lt_10m\": 0,\"clean_10m_200m\": 0,\"clean_200m_1g\": 0,\"clean_1g_2g\": 0,\"clean_2g_3g\": 0,\"clean_gt_3g\": 0}";

    /**
     * The file name uses the given context's package name, but the SharedPreferences come from the
     * MoSecurityApplication instance; MODE_PRIVATE limits the file to this app.
     */
    private AppPreferences(Context context) {
        this.context = context;
        this.prefsName = new String(context.getPackageName()
                                    + "_ui_preferences");
        this.prefs = MoSecurityApplication.getInstance().getSharedPreferences(this.prefsName,
                     Context.MODE_PRIVATE);
    }

    /**
     * Returns the first instance created; contexts passed on later calls are ignored, and only the
     * application context of the first one is kept.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isShowSecurityGuideActivity() {
        return getBoolean("show_security_guide_activity", true);
    }

    public void setShowSecurityGuideActivity(boolean showSecurityGuideActivity) {
        putBoolean("show_security_guide_activity",
                   showSecurityGuideActivity);
    }

    /**
     * Returns false in every case without reading the stored preferences.
     */
    public boolean isDisabled() {
        return false;
    }

    public boolean isShowMainTipsPop() {
        return getBoolean("show_main_tips_pop", true);
    }

    public boolean isShowChangeNameDialog() {
        return getBoolean("show_change_name_dialog", true);
    }

    /**
     * type selects the storage: 1 system, 2 internal, 3 SD card; any other value writes nothing.
     */
    public void setStorageWarningPercent(int percent, int type) {
        if (type == 1) {
            putInt("per_system_storage_space_warning_percent", percent);
        } else if (type == 2) {
            putInt("per_internal_storage_space_warning_percent", percent);
        } else if (type == 3) {
            putInt("per_sdcard_storage_space_warning_percent", percent);
        }
    }

    /**
     * Unset values read as 80, while an unknown type returns 0 without reading anything.
     */
    public int getStorageWarningPercent(int type) {
        int percent = 0;
        if (type == 1) {
            percent = getInt("per_system_storage_space_warning_percent", 80);
        } else if (type == 2) {
            percent = getInt("per_internal_storage_space_warning_percent", 80);
        } else if (type == 3) {
            percent = getInt("per_sdcard_storage_space_warning_percent", 80);
        }
        return percent;
    }

    /**
     * Stores wall-clock milliseconds; getStorageWarningTime returns 0 until the first call.
     */
    public void recordStorageWarningTime() {
        putLong("last_storage_space_warning_time",
                Long.valueOf(System.currentTimeMillis()));
    }

    public long getStorageWarningTime() {
        return getLong("last_storage_space_warning_time", 0L);
    }

    public void setShowGuideActivity(boolean value) {
        putBoolean("show_guide_activity", value);
    }

    public void setShowMainTipsPop(boolean value) {
        putBoolean("show_main_tips_pop", value);
    }

    public void setShowChangeNameDialog(boolean value) {
        putBoolean("show_change_name_dialog", value);
    }

    /**
     * Reads -1 until a flag has been stored.
     */
    public int getGiftboxOpenFlag() {
        return getInt("cm_giftbox_open_flag", -1);
    }

    public void setGiftboxOpenFlag(int flag) {
        putInt("cm_giftbox_open_flag", flag);
    }

    public long getGiftboxLastCheck() {
        return getLong("cm_giftbox_last_check", 0L);
    }

    public void setGiftboxLastCheck(long lastCheck) {
        putLong("cm_giftbox_last_check", Long.valueOf(lastCheck));
    }

    public long getGiftboxKmapiLastCheck() {
        return getLong("cm_giftbox_kmapi_last_check", 0L);
    }

    public void setGiftboxKmapiLastCheck(long lastCheck) {
        putLong("cm_giftbox_kmapi_last_check", Long.valueOf(lastCheck));
    }

    /**
     * Reads -1 until a state has been stored.
     */
    public int getGiftboxShowState() {
        return getInt("cm_giftbox_show_state", -1);
    }

    public void setGiftboxShowState(int state) {
        putInt("cm_giftbox_show_state", state);
    }

    public void setGiftboxOnshowLastUpdate(long timestamp) {
        putLong("cm_giftbox_onshow_last_update", Long.valueOf(timestamp));
    }

    public long getGiftboxOnshowLastUpdate() {
        return getLong("cm_giftbox_onshow_last_update", 0L);
    }

    public void setGiftboxOnshowAppList(String list) {
        putString("cm_giftbox_onshow_applist", list);
    }

    public String getGiftboxOnshowAppList() {
        return getString("cm_giftbox_onshow_applist", "");
    }

    public void setGiftboxOnshowRecommendId(String id) {
        putString("cm_giftbox_onshow_recommend_id", id);
    }

    public String getGiftboxOnshowRecommendId() {
        return getString("cm_giftbox_onshow_recommend_id", "");
    }

    public boolean isKingmobAdviewFlag() {
        return getBoolean("cm_kingmob_adview_flag", false);
    }

    public void setKingmobAdviewFlag(boolean flag) {
        putBoolean("cm_kingmob_adview_flag", flag);
    }

    public void setKingmobAdviewNetworkFlag(int flag) {
        putInt("CM_KINGMOB_ADVIEW_NETWORK_FLAG", flag);
    }

    /**
     * Reads 2 until a value has been stored.
     */
    public int getKingmobAdviewNetworkFlag() {
        return getInt("CM_KINGMOB_ADVIEW_NETWORK_FLAG", 2);
    }

    public void setKingmobAppwallFlag(boolean flag) {
        putBoolean("CM_KINGMOB_APPWALL_FLAG", flag);
    }

    public boolean isKingmobAppwallFlag() {
        return getBoolean("CM_KINGMOB_APPWALL_FLAG", false);
    }

    public void setGift42NewFlag(boolean flag) {
        putBoolean("cm_gift_4_2_new_flag", flag);
    }

    public boolean isGift42NewFlag() {
        return getBoolean("cm_gift_4_2_new_flag", false);
    }

    public void setGift42NewFlagLastCheck(long lastCheck) {
        putLong("cm_gift_4_2_new_flag_last_check",
                Long.valueOf(lastCheck));
    }

    public long getGift42NewFlagLastCheck() {
        return getLong("cm_gift_4_2_new_flag_last_check", 0L);
    }

    public void setGiftboxFirstLaunchFlag(int flag) {
        putInt("CM_GIFTBOX_4_2_FIRST_LAUNCH_FLAG", flag);
    }

    /**
     * Reads 0 until a value has been stored.
     */
    public int getGiftboxFirstLaunchFlag() {
        return getInt("CM_GIFTBOX_4_2_FIRST_LAUNCH_FLAG", 0);
    }

    /**
     * The caller's key is appended to a fixed prefix, so each key string gets its own flag; an
     * unset flag reads false.
     */
    public void setAdControllerFlag(String key, boolean flag) {
        putBoolean("cm_ad_controller_" + key, flag);
    }

    public boolean isAdControllerFlag(String key) {
        return getBoolean("cm_ad_controller_" + key, false);
    }

    /**
     * Uses a longer prefix than the flag methods; an unset timestamp reads 0.
     */
    public long getAdControllerLastUpdate(String key) {
        return getLong("cm_ad_controller_last_update_" + key, 0L);
    }

    public void setAdControllerLastUpdate(String key, long timestamp) {
        putLong("cm_ad_controller_last_update_" + key,
                Long.valueOf(timestamp));
    }

    /**
     * The package name is appended directly, without a separator. An unset entry reads true, so
     * each package counts as new until it is set false.
     */
    public void setNewRecommendFlag(String packageName, boolean flag) {
        putBoolean("NewRecommendFlag" + packageName, flag);
    }

    public boolean isNewRecommendFlag(String packageName) {
        return getBoolean("NewRecommendFlag" + packageName, true);
    }

    public long getFestivalGpRateAvailableTime() {
        return getLong("festival_gp_rate_available_time", 0L);
    }

    public void setFestivalGpRateAvailableTime(long time) {
        putLong("festival_gp_rate_available_time", Long.valueOf(time));
    }

    public boolean isFestivalGpRateAnimation() {
        return getBoolean("festival_gp_rate_animation", false);
    }

    public void setFestivalGpRateAnimation(boolean flag) {
        putBoolean("festival_gp_rate_animation", flag);
    }

    private void setSharebarShowDesc(String json) {
        putString("sharebar_show_desc", json);
    }

    /**
     * Until the first write, this returns a JSON object with the six counters set to 0.
     */
    private String getSharebarShowDesc() {
        return getString(
                   "sharebar_show_desc",
                   "{\"clean_lt_10m\": 0,\"clean_10m_200m\": 0,\"clean_200m_1g\": 0,\"clean_1g_2g\": 0,\"clean_2g_3g\": 0,\"clean_gt_3g\": 0}");
    }

    /**
     * Parses the stored JSON, adds one to the entry for type and writes the whole map back.
     * Example: stored clean_lt_10m is 2, so calling with clean_lt_10m stores 3. A type absent from
     * the map leaves the counts unchanged, but the map is still rewritten.
     */
    public void incrementSharebarCounter(String type) {
        HashMap data = JsonUtils.parseMap(getSharebarShowDesc());
        int count = -1;
        if ((data != null) && (data.containsKey(type))) {
            count = ((Integer) data.get(type)).intValue();
        }
        // count stays -1 for a missing type, so only an existing entry is incremented.
        if (count >= 0) {
            count++;
            data.put(type, count);
        }
        setSharebarShowDesc(JsonUtils.toJson(data));
    }

    /**
     * Returns -1 for a type not in the map or when parsing yields null, and 0 for each default key
     * before any increment.
     */
    public int getSharebarCounter(String type) {
        int count = -1;
        HashMap data = JsonUtils.parseMap(getSharebarShowDesc());
        if ((data != null) && (data.containsKey(type))) {
            count = ((Integer) data.get(type)).intValue();
        }
        return count;
    }

    /**
     * Devices whose Build.BRAND, trimmed and lowercased, matches the one brand checked here get
     * false whatever is stored; others read true until dismissTapAddedTips.
     */
    public boolean isTapAddedTipsShow() {
        String sBrand = Build.BRAND;
        if (!TextUtils.isEmpty(sBrand)
            && (sBrand.trim().toLowerCase().equals("meizu"))) {
            return false;
        }
        return getBoolean("tap_added_tips_show", true);
    }

    public void dismissTapAddedTips() {
        putBoolean("tap_added_tips_show", false);
    }

    /**
     * True while fewer than 3 showings are recorded and more than 86400000 ms (24 hours) have
     * passed since the last one. Example: count 2 and last shown 25 hours ago gives true; count 3
     * gives false whatever the time. On a fresh install both reads default to 0, so this is true.
     */
    public boolean shouldShowGameRecommend() {
        int showCount = getInt("game_recommend_show_count", 0);
        long lastShownTime = getLong("game_recommend_show_time", 0L);

        return (showCount < 3)
               && (System.currentTimeMillis() - lastShownTime > 86400000L);
    }

    /**
     * Bumps the count and stamps the time that shouldShowGameRecommend checks; the two puts are
     * applied separately.
     */
    public void recordGameRecommendShown() {
        int showCount = getInt("game_recommend_show_count", 0);
        putInt("game_recommend_show_count", showCount + 1);
        putLong("game_recommend_show_time",
                Long.valueOf(System.currentTimeMillis()));
    }

    public boolean isNeedGameRecommendShow() {
        return getBoolean("need_game_recommend_show", false);
    }

    public void setNeedGameRecommendShow(boolean flag) {
        putBoolean("need_game_recommend_show", flag);
    }

    public void setGameRemoveDialogNotShow() {
        putBoolean("game_remove_dialog_not_show", true);
    }

    public boolean isGameRemoveDialogNotShow() {
        return getBoolean("game_remove_dialog_not_show", false);
    }

    private int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    private long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    private boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Public, unlike the other typed getters, so callers can read any string key in this file by
     * name.
     */
    public String getString(String key, String defValue) {

        return getPrefs().getString(key, defValue);
    }

    /**
     * Each put opens its own editor, writes one key and passes the editor to EditorUtils.apply.
     */
    private void putBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, val);
        EditorUtils.apply(editor);
    }

    private void putInt(String key, int val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, val);
        EditorUtils.apply(editor);
    }

    /**
     * Takes a boxed Long that editor.putLong unboxes, so a null argument would throw
     * NullPointerException; callers here pass Long.valueOf results.
     */
    private void putLong(String key, Long val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, val);
        EditorUtils.apply(editor);
    }

    /**
     * Public, like getString, so callers can write any string key in this file.
     */
    public void putString(String key, String val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, val);
        EditorUtils.apply(editor);
    }

    /**
     * Runs ServiceProcessChecker.check on every read and write before returning the preferences
     * opened in the constructor.
     */
    private SharedPreferences getPrefs() {
        ServiceProcessChecker.check();
        return this.prefs;
    }
}
