package com.ixvatra.security.update;

import android.text.TextUtils;

/**
 * One data module of version.ini: a section such as
 * <pre>
 * [cache1]
 * type=3
 * filename=strings2_cache.db
 * version=1.0.0.5
 * pathtype=1
 * path_res=data/strings2_cache.db
 * </pre>
 * type 3 is an installed file; pathtype 2 and 3 put it on external storage. The file lies under
 * the app's data dir plus [data] path_data.
 */
public class VersionEntry {

    public static final String KEY_TYPE = "type";
    public static final String KEY_FILE_NAME = "filename";
    public static final String KEY_VERSION = "version";
    public static final String KEY_PATH_TYPE = "pathtype";
    public static final String KEY_PATH_RES = "path_res";

    public int type;
    public String fileName;
    public String version;
    public int pathType;
    /** Asset path of the copy that ships with the app. */
    public String resourcePath;
    /** [data] path_data: the data file dir relative to the app's data dir. */
    public String dataPath;

    public VersionEntry() {
    }

    public void load(IniFile config, String section) {
        type = parseInt(config.getValue(section, KEY_TYPE));
        fileName = config.getValue(section, KEY_FILE_NAME);
        version = config.getValue(section, KEY_VERSION);
        pathType = parseInt(config.getValue(section, KEY_PATH_TYPE));
        resourcePath = config.getValue(section, KEY_PATH_RES);
        dataPath = config.getValue("data", "path_data");
    }

    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
