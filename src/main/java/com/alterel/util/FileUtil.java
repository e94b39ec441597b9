/*
 * Declares native entry points next to static helpers. The helpers forward to the crash handler,
 * the event reporter and app configuration, create the dump directory, and decode UTF-8 bytes.
 */
package com.alterel.util;

import com.alterel.kinfoc.InfocReporter;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.CrashHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class FileUtil {
    public static native boolean a(String str, int i, IProgressCtrl iProgressCtrl, List list, List list2);

    public static native void a(String str, int i, IProgressCtrl iProgressCtrl, long[] sizes, List list);

    public static native void b(String str, int i, IProgressCtrl iProgressCtrl, long[] sizes, List list, StringCallback stringCallback);

    public static native String b(String str);

    public static native String[] a(String str, INameFilter iNameFilter);

    public static void flush() {
        CrashHandler.getInstance().flush();
    }

    public static void logEvent(String event, String content) {
        InfocReporter.getInstance().report(event, content);
    }

    public static int getVersion() {
        return AppConfig.getVersionCodeConstant();
    }

    /**
     * mkdir creates only the last folder; null is returned if the dump directory still does not
     * exist afterwards.
     */
    public static String getCacheDir() {
        File dir = new File(CrashHandler.getDumpDir());
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (dir.exists()) {
            return dir.getPath();
        }
        return null;
    }

    /**
     * Every Java platform must support UTF-8, so the catch is not expected to run; a null array
     * throws NullPointerException.
     */
    public static String decodeUtf8(byte[] bytearr) {
        String str = null;
        try {
            str = new String(bytearr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
