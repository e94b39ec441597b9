package com.ixvatra.security.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;

import java.lang.reflect.Method;

/**
 * Detects vendor ROMs whose behaviour the lock screen has to work around. System properties are
 * read through android.os.SystemProperties by reflection; on a host without them every check is
 * false.
 */
public class RomUtils {

    private static Boolean miui = null;

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * MIUI sets ro.miui.ui.version.name (V5, V6, ...) or ro.miui.ui.version.code.
     */
    public static boolean isMiui() {
        if (miui == null) {
            miui = Boolean.valueOf(!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                    || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code"))
                    || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER));
        }
        return miui.booleanValue();
    }

    /**
     * MIUI V5, whose camera and proximity handling differ from later versions.
     */
    public static boolean isMiuiV5() {
        return isMiui() && "V5".equalsIgnoreCase(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * True on MIUI when this app is installed in the system image: MIUI then manages the lock
     * screen itself, so the guide is shown instead of the cover.
     */
    public static boolean isMiuiSystemApp() {
        if (!isMiui()) {
            return false;
        }
        Context context = MoSecurityApplication.getInstance();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Meizu's Flyme names itself in the display id.
     */
    private static boolean isFlyme() {
        String display = Build.DISPLAY;
        return (display != null && display.toLowerCase().contains("flyme"))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * ROMs that do not let an app dismiss the system keyguard, so the game pass cannot work.
     */
    public static boolean isRestrictedRom() {
        return isMiui() || isFlyme();
    }

    /**
     * ROMs whose launcher draws bigger icons, so the cover uses bigger ones too.
     */
    public static boolean isLargeIconDevice() {
        return isMiui() || isFlyme();
    }

    /**
     * ROMs that give the phone app its own icon, which the cover replaces with the contacts icon.
     */
    public static boolean usesCustomPhoneIcon() {
        return isMiui();
    }
}
