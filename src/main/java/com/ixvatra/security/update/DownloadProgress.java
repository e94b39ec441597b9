package com.ixvatra.security.update;

/**
 * Progress of a data update, read by monitors at states 4 and 5 of DataUpdateTask.
 */
public class DownloadProgress {
    /** Id of the module being downloaded. */
    public String moduleId;
    /** Where the module comes from. */
    public String moduleUrl;
    /** Size of the module being downloaded, in bytes. */
    public int totalSize;
    /** Bytes of the current module downloaded so far. */
    public int downloaded;
    /** Bytes of all modules downloaded so far. */
    public int totalDownloaded;
}
