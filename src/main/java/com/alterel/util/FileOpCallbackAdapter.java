/*
 * Gives FileOpCallback empty event hooks and makes every decision hook return ACTION_PROCEED, so a
 * subclass overrides only the hooks it needs.
 */
package com.alterel.util;

import java.io.File;

public abstract class FileOpCallbackAdapter implements FileOpCallback {

    public FileOpCallbackAdapter() {
    }

    @Override
    public void onDirStart(String source, String dest) {
    }

    @Override
    public void onFileStart(String source, String dest) {
    }

    @Override
    public int onListError(File src) {
        return FileOpCallback.ACTION_PROCEED;
    }

    @Override
    public int onExistingTarget(File target) {
        // With FileOps, an existing target is then left as it is and not overwritten, while
        // copying goes on with the next entry.
        return FileOpCallback.ACTION_PROCEED;
    }

    @Override
    public void onDirEnd(String source, String dest) {
    }

    @Override
    public void onFileEnd(String source, String dest) {
    }

    @Override
    public int onDeleteError(File target) {
        return FileOpCallback.ACTION_PROCEED;
    }

    @Override
    public int onMkdirError(File target) {
        return FileOpCallback.ACTION_PROCEED;
    }

    @Override
    public int onCopyError(File src, File target) {
        // Copy, list, mkdir and delete errors therefore never stop the copy.
        return FileOpCallback.ACTION_PROCEED;
    }
}
