package com.alterel.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Notification access: whether the user let this app read notifications (a
 * NotificationListenerService from API 18, the accessibility service before), whether that
 * service is bound right now, and the settings screens that grant it.
 */
public class SystemUtils {

    /** Settings.Secure key listing the enabled notification listeners. */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /** Settings action of the notification access screen (API 18 and up). */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS =
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /** Own preferences file for the notification tip state kept here. */
    private static final String PREFS_NAME = "notification_access";
    private static final String KEY_CHECK_TIME = "notification_check_time";
    private static final String KEY_TIPS_CLOSED = "notification_tips_closed";

    /** Set by the notification services when they are bound and when they are destroyed. */
    private static volatile boolean notificationServiceEnabled = false;

    /**
     * True when this package has notification access: one of its components is listed in
     * Settings.Secure enabled_notification_listeners (API 18 and up), or, below API 18, its
     * accessibility service is enabled.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        if (context == null) {
            return false;
        }
        String key = Build.VERSION.SDK_INT >= 18 ? ENABLED_NOTIFICATION_LISTENERS
                : Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        String flat = Settings.Secure.getString(context.getContentResolver(), key);
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        String packageName = context.getPackageName();
        for (String name : flat.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && packageName.equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while the notification service of this app is bound by the system.
     */
    public static boolean isNotificationServiceEnabled(Context context) {
        return notificationServiceEnabled;
    }

    public static void setNotificationServiceEnabled(boolean enabled) {
        notificationServiceEnabled = enabled;
    }

    /**
     * Records when the cover last checked notification access for its tip.
     */
    public static void setNotificationCheckTime(Context context, long time) {
        getPreferences(context).edit().putLong(KEY_CHECK_TIME, time).apply();
    }

    /**
     * Below API 18 the notification tip's closed state is kept here rather than in PrefsManager.
     */
    public static void closeNotificationTips(Context context) {
        getPreferences(context).edit().putBoolean(KEY_TIPS_CLOSED, true).apply();
    }

    /**
     * The accessibility settings, where notification reading is granted below API 18.
     */
    public static Intent getNotificationSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The notification access settings (API 18 and up).
     */
    public static Intent getNotificationAccessSettingsIntent() {
        Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * True when the system offers notification listeners (API 18 and up).
     */
    public static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= 18;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }
}
