/*
 * Receives progress events from FileOps.copyTree and settles conflicts and failures: start and end
 * hooks bracket each file or directory, and the int hooks return an ACTION constant.
 */
package com.alterel.util;

import java.io.File;

/**
 * called by FileOps.
 */
public interface FileOpCallback {
    int ACTION_PROCEED = 0;
    /**
     * Returned from any int hook, this stops the whole copy.
     */
    int ACTION_SKIP = 1;
    int ACTION_DELETE_FIRST = 2; // for both file or folder

    int onExistingTarget(File target);
    int onCopyError(File src, File target);
    void onDirStart(String source, String dest);
    int onListError(File src);
    void onDirEnd(String source, String dest);
    int onMkdirError(File target);
    void onFileStart(String source, String dest);
    int onDeleteError(File target);
    void onFileEnd(String source, String dest);
}
