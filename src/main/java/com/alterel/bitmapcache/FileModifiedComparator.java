/*
 * Orders files by ascending lastModified, oldest first, for the deletion in FileCache.makeRoom.
 * Each comparison reads both timestamps from the file system again.
 */
package com.alterel.bitmapcache;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
    final FileCache fileCache;

    FileModifiedComparator(FileCache fileCache) {
        this.fileCache = fileCache;
    }

    @Override
    public int compare(Object f1, Object f2) {
        return compareModified((File)f1, (File)f2);
    }

    public int compareModified(File f1, File f2){
        return (f1.lastModified() > f2.lastModified() ? 1 : (f1.lastModified() == f2.lastModified() ? 0 : -1));
    }
}
