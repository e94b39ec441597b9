/*
 * Callbacks that FileCopier fires per copied file, per created directory, and on cancellation.
 */
package com.alterel.util;

import java.io.File;

public interface CopyListener {
    public void onFileCopied(String fileName);
    public void onDirectoryCreated(String folderPath);
    public void onCompleted(File source, File target);
}
