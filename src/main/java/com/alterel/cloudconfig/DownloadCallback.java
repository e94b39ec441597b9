package com.alterel.cloudconfig;

/**
 * Result of one DownloadTask. type is the task type (1 or 4 manifest, 2 section file); config is
 * the parsed IniFile on success and key the section of a type 2 task.
 */
interface DownloadCallback {
    void onResult(int type, boolean ok, Object config, Object key);
}
