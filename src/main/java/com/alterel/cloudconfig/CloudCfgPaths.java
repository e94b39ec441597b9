/*
 * Finds where the downloaded config lives and reads values from it, both through ZipFileManager
 * under the key "op1". getConfigDir returns an empty string when no root is known, otherwise the
 * root with a trailing separator. getConfigFile relies on that separator when it appends res.cfg.
 */
package com.alterel.cloudconfig;

import android.text.TextUtils;

import com.ixvatra.security.update.zipdownload.ZipDirInfo;
import com.ixvatra.security.update.zipdownload.ZipFileManager;

import java.io.File;

/**
 * Collection of cloud config paths and keys.
 */
public class CloudCfgPaths {

    public static final String FILE_NAME = "res.cfg";

    public static final String SECTION_VERSION = "version";
    public static final String KEY_VER = "ver";

    public static final String SECTION_CONFIG = "config";
    public static final String KEY_LANGUAGE = "language";

    /**
     * Returns null, not a File, when the directory is unknown, so callers must check for null.
     */
    public static File getConfigFile() {
        File cfgFile = null;
        String cfgDir = getConfigDir();
        if (!TextUtils.isEmpty(cfgDir)) {
            cfgFile = new File(cfgDir + FILE_NAME);
        }
        return cfgFile;
    }

    public static String getConfigDir() {
        String key = "op1";
        String configDir = ZipFileManager.getInstance().findZipRootPath(key);
        if (TextUtils.isEmpty(configDir)) {
            return "";
        }

        return configDir + File.separator;
    }

    public static String getVersion() {
        return readConfigValue(SECTION_VERSION, KEY_VER);
    }

    public static String getLanguage() {
        return readConfigValue(SECTION_CONFIG, KEY_LANGUAGE);
    }

    /**
     * Never returns null: a missing zip info, a missing config or a missing value all come back as
     * an empty string.
     */
    public static String readConfigValue(String section, String key) {
        String val = "";
        ZipDirInfo zipInfo =
                ZipFileManager.getInstance().readZipInfo("op1");
        if (zipInfo != null && zipInfo.config != null) {
            val = zipInfo.config.getValue(section, key);
        }
        if (val == null) {
            val = "";
        }
        return val;
    }

}
