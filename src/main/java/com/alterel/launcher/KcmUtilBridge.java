package com.alterel.launcher;

import android.os.Build;
import android.util.Log;

import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the native kcmutil library that the fast file scans and the system-app database use.
 * It is loaded from the app's native library folder; when the installer did not extract it there
 * (an app installed in the system image), it is first released from the APK into the app's
 * private files. The outcome is kept, so later calls cost nothing.
 */
public class KcmUtilBridge {

    private static final String TAG = "KcmUtilBridge";
    private static final String LIBRARY = "kcmutil";

    private static Boolean loaded = null;

    private KcmUtilBridge() {
    }

    /**
     * True when the library is loaded. With retry, a previous failure is tried again.
     */
    public static synchronized boolean releaseKcmUtil(boolean retry) {
        if (loaded != null && (loaded.booleanValue() || !retry)) {
            return loaded.booleanValue();
        }
        loaded = Boolean.valueOf(load());
        return loaded.booleanValue();
    }

    private static boolean load() {
        ArchiveReader reader = new ArchiveReader(LIBRARY);
        try {
            if (new File(reader.getPrimaryPath()).isFile()) {
                System.load(reader.getPrimaryPath());
                return true;
            }
            File released = new File(reader.getSecondaryPath());
            if (!released.isFile() && !release(released)) {
                return false;
            }
            System.load(released.getAbsolutePath());
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "cannot load " + LIBRARY, t);
            return false;
        }
    }

    /**
     * Copies lib/<abi>/libkcmutil.so out of the app's APK, trying the device's ABIs in order.
     */
    private static boolean release(File target) {
        String apk = MoSecurityApplication.getInstance().getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);
            for (String abi : Build.SUPPORTED_ABIS) {
                ZipEntry entry = zip.getEntry("lib/" + abi + "/" + ArchiveReader.libraryFileName(LIBRARY));
                if (entry == null) {
                    continue;
                }
                File temp = new File(target.getPath() + ".tmp");
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                return temp.renameTo(target);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot release " + LIBRARY, e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
