package com.alterel.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.alterel.model.ApkInfo;

import java.io.File;

/**
 * Scans the activity's folder (and its subfolders) for APK files on a background thread. Each
 * file found is posted to the activity's handler as STATE_SCANNING with the ApkInfo, and
 * STATE_DONE follows when the scan ends. A file the package manager cannot parse is marked broken.
 */
class ApkScanTask extends Thread {
    /** Deeper folders are not scanned, so a link loop cannot run on forever. */
    private static final int MAX_DEPTH = 8;

    final ApkWhiteListItemActivity activity;

    ApkScanTask(ApkWhiteListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = activity.folderPath;
        if (path != null) {
            scan(new File(path), 0);
        }
        activity.handler.sendEmptyMessage(ApkListHandler.STATE_DONE);
    }

    private void scan(File dir, int depth) {
        if (activity.isFinishing()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    scan(file, depth + 1);
                }
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                ApkInfo info = new ApkInfo(file.getAbsolutePath(), isBroken(file));
                Message msg = activity.handler.obtainMessage(ApkListHandler.STATE_SCANNING, info);
                activity.handler.sendMessage(msg);
            }
        }
    }

    private boolean isBroken(File file) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            return info == null;
        } catch (Exception e) {
            return true;
        }
    }
}
