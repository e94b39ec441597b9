/*
 * Wrappers over android.util.Log for info and warning messages, each printed only when isLoggable
 * returns true. isLoggable returns false unconditionally, so every call is a no-op, and changing
 * that one method turns them all on.
 */
package com.alterel.util;

import android.util.Log;

/**
 * 日志记录类
 */
public class LogUtils {
    /**
     * 判断应用程序是否需要输出日志
     * 
     * @return isLoggable
     */
    public static boolean isLoggable() {
        return false;
    }

    /**
     * 输出info信息
     */
    public static void logInfo(String tag, String msg) {
        if (isLoggable()) {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出info信息
     */
    public static void logInfoWithThrowable(String tag, String msg, Throwable tr) {
        if (isLoggable()) {
            Log.i(tag, msg ,tr);
        }
    }

    /**
     * 输出warning信息
     */
    public static void logWarning(String tag, String msg) {
        if (isLoggable()) {
            Log.w(tag, msg);
        }
    }

    /**
     * 输出warning信息
     */
    public static void logWarningWithThrowable(String tag, String msg, Throwable tr) {
        if (isLoggable()) {
            Log.w(tag, msg, tr);
        }
    }
}
