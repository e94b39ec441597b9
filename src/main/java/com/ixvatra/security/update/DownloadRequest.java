package com.ixvatra.security.update;

import android.text.TextUtils;

/**
 * One file to download, as described by a section of an update INI:
 * <pre>
 * [info]
 * path=locker/app_info.zip
 * size=1234
 * md5=...          (of the downloaded bytes)
 * zipped=1
 * zipmd5=...       (of the one entry inside the zip)
 * type=1           (1 = delta package)
 * </pre>
 * url and fileName are the same relative path: url for the INI downloads, fileName for the
 * module downloads under the data server. md5/size are what the INI says, expectedMd5 and
 * expectedSize what the download checks.
 */
public class DownloadRequest {

    public String url;
    public String fileName;
    public String md5;
    public int size;
    public boolean zipped;
    public String zipMd5;
    /** 1 = delta package. */
    public int updateType;
    public String version;
    public String expectedMd5;
    public int expectedSize;

    public DownloadRequest() {
    }

    public void reset() {
        url = null;
        fileName = null;
        md5 = null;
        size = 0;
        zipped = false;
        zipMd5 = null;
        updateType = 0;
        version = null;
        expectedMd5 = null;
        expectedSize = 0;
    }

    /**
     * Fills the request from the section. A missing section leaves an empty request, whose
     * download fails with code 3.
     */
    public void loadSection(IniFile config, String section) {
        reset();
        if (config == null || section == null) {
            return;
        }
        fileName = config.getValue(section, "path");
        url = fileName;
        md5 = emptyToNull(config.getValue(section, "md5"));
        size = parseInt(config.getValue(section, "size"));
        zipped = parseInt(config.getValue(section, "zipped")) != 0;
        zipMd5 = emptyToNull(config.getValue(section, "zipmd5"));
        updateType = parseInt(config.getValue(section, "type"));
        expectedMd5 = md5;
        expectedSize = size;
    }

    public int getDownloadSize() {
        return size;
    }

    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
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
