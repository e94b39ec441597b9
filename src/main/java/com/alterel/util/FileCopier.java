/*
 * Copies a file or a directory tree to a destination, reports progress to an optional
 * CopyListener, and returns one of the RESULT codes. copyFiles walks the source and sends
 * directories to copyDirectory, which recurses, and files to copyFile, which streams bytes in
 * 1024-byte chunks. The instance hasError flag and the static cancelled flag are shared by all
 * these steps. Once either flag is set, every later file and directory is skipped.
 */
package com.alterel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopier {
    /**
     * The result codes run from 0 to 3, each one more than the one before.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_LIST_FAILED = RESULT_OK + 1;
    public static final int RESULT_CANCELLED = RESULT_LIST_FAILED + 1;
    public static final int RESULT_ERROR = RESULT_CANCELLED + 1;

    private boolean hasError = false;
    private CopyListener listener;
    /**
     * Because this flag is static, setting it cancels copies in every FileCopier instance. It is
     * checked before each file and directory, and between chunks. Only the directory path of
     * copyFiles resets it.
     */
    public static boolean cancelled = false;

    /**
     * source and target are only handed back through onCompleted. They stay null when the
     * no-argument constructor is used.
     */
    private File source;

    private File target;

    public FileCopier() {

    }

    public FileCopier(File source, File target) {
        this.source = source;
        this.target = target;
    }

    public void setListener(CopyListener listener) {
        this.listener = listener;
    }

    public int copyFiles(String src, String dst) {
        File dest = new File(dst.toString());
        if(!dest.exists()) {
            dest.mkdirs();
        }
        int result = RESULT_OK;
        // parentFolder is dst without its last name, and getTargetFile appends the source's last
        // name and everything below it. For example, src "/a/photos" with dst "/b/photos" gives
        // parentFolder "/b", so "/a/photos/x.jpg" lands at "/b/photos/x.jpg". dst must contain a
        // separator, otherwise substring receives -1 and throws.
        String parentFolder = dst.substring(0, dst.lastIndexOf(File.separator));
        File srcFile = new File(src);
        if (srcFile.isDirectory() && srcFile.exists()) {
            File[] files = srcFile.listFiles();
            // listFiles returns null when the directory cannot be read. This is reported as
            // RESULT_LIST_FAILED without copying anything.
            if (files == null) {
                result = RESULT_LIST_FAILED;
            }
            else {
                for(File file : files) {
                    if(file.isDirectory() && file.exists()) {
                        copyDirectory(file, src, parentFolder);
                    }
                    else {
                        copyFile(file, src, parentFolder);
                    }
                }
                // Cancellation takes precedence over an error. The listener is called here without
                // a null check, so one must be set. cancelled is cleared for the next copy.
                if (cancelled) {
                    listener.onCompleted(source, target);
                    cancelled = false;
                    result = RESULT_CANCELLED;
                }
                else if (hasError) {
                    hasError = false;
                    result = RESULT_ERROR;
                }
            }
        }
        else {
            // A src that is not a directory is copied as a single file. This branch reports errors
            // but not cancellation.
            copyFile(srcFile, src, parentFolder);
            if (hasError) {
                hasError = false;
                result = RESULT_ERROR;
            }
        }

        return result;
    }

    /**
     * Source files that do not exist are skipped without raising an error. The loop checks
     * cancelled between 1024-byte chunks and stops early once it is set.
     */
    private void copyFile(File file, String src, String dst) {
        if (cancelled || hasError) {
            return;
        }

        File targetFile = getTargetFile(file, src, dst);
        try {
            if(file.exists()) {
                targetFile.createNewFile();
                FileInputStream in = new FileInputStream(file);
                FileOutputStream out = new FileOutputStream(targetFile);
                byte[] buf = new byte[1024];
                int i = 0;
                while ((i = in.read(buf)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buf, 0, i);
                }
                if(listener != null) {
                    listener.onFileCopied(targetFile.getName());
                }
                in.close();
                out.close();
            }
        }
        catch(IOException ioe) {
            ioe.printStackTrace();
            // A single IOException marks the whole copy as failed and skips its remaining files.
            hasError = true;
        }
    }

    /**
     * Creates the mirrored directory if it is absent, notifying the listener only when it was
     * newly made, then recurses. src and dst are passed unchanged, so every path stays relative to
     * the original source root.
     */
    private void copyDirectory(File file, String src, String dst) {
        if (cancelled || hasError) {
            return;
        }

        File targetFile = getTargetFile(file, src, dst);
        if(!targetFile.exists()) {
            targetFile.mkdirs();
            if(listener != null) {
                listener.onDirectoryCreated(targetFile.getPath());
            }
        }
        File[] files = file.listFiles();
        if(files != null && files.length != 0) {
            for(File f : files) {
                if(f.isDirectory() && f.exists()) {
                    copyDirectory(f, src, dst);
                }
                else {
                    copyFile(f, src, dst);
                }
            }
        }
    }

    /**
     * Slices the file's path from the last separator in src, which assumes the path begins with
     * src. The slice keeps src's final name, for example "/photos/x.jpg" from src "/a/photos".
     */
    private File getTargetFile(File file, String src, String dst) {
        String absolutePath = file.getPath();
        String relativePath = absolutePath.substring(src.lastIndexOf(File.separator), absolutePath.length());
        return new File(dst + relativePath);
    }
}
