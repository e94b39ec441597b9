package com.alterel.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Locates what belongs to a name: as a native library name, its two possible places (the app's
 * native library folder, and the copy KcmUtilBridge releases into the app's private files); as a
 * package name, the package's APK archive.
 */
public class ArchiveReader {

    private final String name;

    public ArchiveReader(String name) {
        this.name = name;
    }

    private static Context context() {
        return MoSecurityApplication.getInstance().getApplicationContext();
    }

    static String libraryFileName(String name) {
        return "lib" + name + ".so";
    }

    /**
     * The library in the app's native library folder, where the installer extracts it.
     */
    public String getPrimaryPath() {
        String dir = context().getApplicationInfo().nativeLibraryDir;
        if (dir == null) {
            dir = "";
        }
        return new File(dir, libraryFileName(name)).getAbsolutePath();
    }

    /**
     * The copy released into the app's private files, used when the installer extracted none.
     */
    public String getSecondaryPath() {
        return new File(context().getFilesDir(), libraryFileName(name)).getAbsolutePath();
    }

    /**
     * Number of entries in the APK of the package of this name; 0 when it is not installed.
     */
    public int getFileCount() throws ZipException, IOException {
        ApplicationInfo info;
        try {
            info = context().getPackageManager().getApplicationInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        if (info.sourceDir == null || !new File(info.sourceDir).isFile()) {
            return 0;
        }
        ZipFile zip = new ZipFile(info.sourceDir);
        try {
            return zip.size();
        } finally {
            zip.close();
        }
    }
}
