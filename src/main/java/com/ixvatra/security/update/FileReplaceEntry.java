package com.ixvatra.security.update;

/**
 * One downloaded module waiting to be moved into place: src is the downloaded file, dest the
 * installed one. UpdateManager.installModule fills both; DataUpdateTask replaces them all at the
 * end so that a failed module leaves every installed file as it was.
 */
public class FileReplaceEntry {
    final DataUpdateTask task;
    public String src;
    public String dest;

    public FileReplaceEntry(DataUpdateTask task) {
        this.task = task;
    }
}
