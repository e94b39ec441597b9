package com.alterel.kinfoc;

import java.io.File;

/**
 * Size of an infoc cache file.
 */
public class FileSizeUtil {

    /**
     * The file's length in bytes; 0 when it is missing or not a regular file.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
