package com.alterel.download.cache;

import android.content.Context;

import com.ixvatra.security.MoSecurityApplication;

import java.io.File;

/**
 * The folder where downloaded images are cached: "imagecache" in the app's cache folder on
 * external storage, or in the internal cache folder when there is no external storage.
 */
public class CacheDirProvider {

    private static final String FOLDER_NAME = "imagecache";

    protected CacheDirProvider() {
    }

    /**
     * The folder's path, created when missing; null when there is no usable folder.
     */
    public static String getCacheDir() {
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        if (app == null) {
            return null;
        }
        Context context = app.getApplicationContext();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        if (base == null) {
            return null;
        }
        File dir = new File(base, FOLDER_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
