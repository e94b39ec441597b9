/*
 * Starts at most one background upload of crash files at a time, and packs a set of files into a
 * zip for upload. upload sets the uploading flag under lock and checks the report switch and the
 * network. It then hands off to CrashUploadThread, which calls zipAndSend. The thread must clear
 * the flag on every exit, or later calls can never start again.
 */
package com.alterel.util;

import com.alterel.kinfoc.ReportSwitch;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.util.NetworkUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReporter {
    static final String CRASH_DIR = com.a.a.a_2.c();
    private static CrashReporter instance = null;
    Object lock = new Object();
    /**
     * Guarded by lock; true while an upload thread is pending or running.
     */
    Boolean uploading = Boolean.valueOf(false);

    private CrashReporter() {
    }

    public static synchronized CrashReporter getInstance() {
        CrashReporter crashReporter;
        synchronized (CrashReporter.class) {
            if (instance == null) {
                instance = new CrashReporter();
            }
            crashReporter = instance;
        }
        return crashReporter;
    }

    public void upload() {
        synchronized (this.lock) {
            if (this.uploading.booleanValue()) {
                return;
            }
            this.uploading = Boolean.valueOf(true);
        }
        if (!(ReportSwitch.isEnabled() && NetworkUtils.isNetworkAvailable(MoSecurityApplication.getInstance()))) {
            synchronized (this.lock) {
                this.uploading = Boolean.valueOf(false);
            }
            return;
        }
        new CrashUploadThread(this).start();
    }

    /**
     * Writes crash.zip inside prefix, replacing any old copy, and deletes it afterwards. The crash
     * handler is told of success only when both zipping and uploading return true. A null or empty
     * file array, or a null prefix, does nothing.
     */
    final void zipAndSend(File[] dir, String prefix, String destdir) {
        if (dir != null && dir.length != 0) {
            String zippath = crashZipPath(prefix);
            if (zippath != null) {
                File zip = new File(zippath);
                zip.delete();
                // The upload name joins a fixed prefix, the app version code and a local
                // yyyyMMdd_HHmmss timestamp, so two uploads in the same second get the same name.
                if (ZipUtil.zipFiles(dir, zip) && FileUploader.uploadFile("mobileduba___" + AppConfig.getVersionCode(MoSecurityApplication.getInstance()) + "___" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".zip", destdir, zip)) {
                    CrashHandler.getInstance().onUploaded(true, dir);
                }
                zip.delete();
            }
        }
    }

    private String crashZipPath(String dir) {
        return dir != null ? UpdateConfig.appendSlash(dir) + "crash.zip" : dir;
    }
}
