/*
 * Runs the rate-limited crash upload for CrashReporter on its own thread. It lists crash, dump and
 * ANR files through CrashHandler and applies a limit whose count and time are stored in
 * PrefsManager. Only the crash_ files are sent, through the owner's zipAndSend. The owner's
 * uploading flag is reset under its lock on every exit path.
 */
package com.alterel.util;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;

class CrashUploadThread extends Thread {
    final CrashReporter owner;

    CrashUploadThread(CrashReporter reporter) {
        this.owner = reporter;
    }

    @Override
    public void run() {
        try {
            File[] mdfiles = CrashHandler.getInstance().listFiles(CrashHandler.getInstance().getCrashDir(), "crash_");
            File[] smalldumps = CrashHandler.getInstance().listFiles(CrashHandler.getDumpDir(), "md_");
            File[] anrs = CrashHandler.getInstance().listFiles(CrashHandler.getAnrDir(), "anr_");
            // Any of the three kinds of file triggers the rate check, but only mdfiles are
            // uploaded; dumps or ANRs alone still raise the count and update the stored time.
            if ((mdfiles != null && mdfiles.length != 0) || ((smalldumps != null && smalldumps.length != 0) || (anrs != null && anrs.length != 0))) {
                int count = PrefsManager.getInstance(MoSecurityApplication.getInstance()).getLastBugFeedCount();
                long lastupload = PrefsManager.getInstance(MoSecurityApplication.getInstance()).getLastBugFeedTime();
                long cur = System.currentTimeMillis();
                // Uploads are at least 30 minutes apart; after 3 of them the next one waits a day
                if (count >= 3) {
                    // Example: with count 2 and the last upload 40 minutes ago, count becomes 3
                    // and the upload runs; a try 10 hours later is refused. After 25 hours, count
                    // is reset to 0 without incrementing, so three more uploads at least 30
                    // minutes apart can follow before the next day-long wait.
                    if (cur - lastupload < 86400000L) {
                        synchronized (this.owner.lock) {
                            this.owner.uploading = Boolean.valueOf(false);
                        }
                        return;
                    }
                    PrefsManager.getInstance(MoSecurityApplication.getInstance()).setLastBugFeedCount(0);
                } else if (cur - lastupload < 1800000L) {
                    synchronized (this.owner.lock) {
                        this.owner.uploading = Boolean.valueOf(false);
                    }
                    return;
                } else {
                    count++;
                    PrefsManager.getInstance(MoSecurityApplication.getInstance()).setLastBugFeedCount(count);
                }
                // The time is saved before sending, so an upload that fails still counts against
                // the limit.
                PrefsManager.getInstance(MoSecurityApplication.getInstance()).setLastBugFeedTime(cur);
                if (mdfiles != null && mdfiles.length != 0) {
                    this.owner.zipAndSend(mdfiles, CrashHandler.getInstance().getCrashDir(), CrashReporter.CRASH_DIR);
                }
            }
            synchronized (this.owner.lock) {
                this.owner.uploading = Boolean.valueOf(false);
            }
        } catch (Exception e) {
            synchronized (this.owner.lock) {
                this.owner.uploading = Boolean.valueOf(false);
            }
        } catch (Throwable th) {
            synchronized (this.owner.lock) {
                this.owner.uploading = Boolean.valueOf(false);
            }
            // The flag is cleared before any Error escapes, so a failure in this thread does not
            // block later uploads.
            throw th;
        }
    }
}
