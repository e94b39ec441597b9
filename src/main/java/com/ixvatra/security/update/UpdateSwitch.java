package com.ixvatra.security.update;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Reads the update switches of a version INI and picks the info INI section of a file.
 * <p>
 * Switch values (see BaseUpdateTask): 1 forced update; 2 and 3 the app may be downloaded when the
 * user checks; 7 and 8 it may always be downloaded; 2, 4, 6 and 8 allow data updates; 5 means no
 * update. A missing switch counts as 8: any check may offer the app, and data may update.
 * <p>
 * [version] alterel.apk_switch is the app switch; [switch] &lt;installed version&gt; overrides it
 * for one installed version. The info INI holds a full section "&lt;id&gt;" per file and may hold
 * a delta section "&lt;id&gt;_&lt;installed version&gt;".
 */
public class UpdateSwitch {

    public static final int SWITCH_DEFAULT = 8;
    public static final int SWITCH_NONE = 5;

    public static int getSwitch(IniFile ini, String oldVer) {
        if (ini == null) {
            return SWITCH_NONE;
        }
        String value = null;
        if (!TextUtils.isEmpty(oldVer)) {
            value = ini.getValue("switch", oldVer);
        }
        if (TextUtils.isEmpty(value)) {
            value = ini.getValue("version", "alterel.apk_switch");
        }
        return parseSwitch(value);
    }

    public static int parseSwitch(String value) {
        if (TextUtils.isEmpty(value)) {
            return SWITCH_DEFAULT;
        }
        try {
            int s = Integer.parseInt(value.trim());
            return (s >= 1 && s <= 8) ? s : SWITCH_NONE;
        } catch (NumberFormatException e) {
            return SWITCH_NONE;
        }
    }

    /**
     * The delta section when the info INI has one for the installed version, else the full one.
     */
    public static String getSectionKey(IniFile ini, String id, String ver) {
        return getDeltaSectionKey(ini, id, ver);
    }

    public static String getFullSectionKey(IniFile ini, String id, String ver) {
        return id;
    }

    public static String getDeltaSectionKey(IniFile ini, String id, String ver) {
        String delta = id + "_" + ver;
        if (ini != null && !TextUtils.isEmpty(ver)) {
            Collection sections = ini.getSections();
            if (sections != null && sections.contains(delta)) {
                return delta;
            }
        }
        return id;
    }
}
