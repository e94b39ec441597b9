/*
 * Logs the nanoseconds since the previous logElapsed call from any caller, but only while enabled
 * is true. The timestamp is shared static state, the first call measures from 0, and a negative
 * gap is clamped to 0.
 */
package com.alterel.util;

public class TraceTimer {
    public static boolean enabled = false;

    private static long lastNanoTime = 0;

    public static void logElapsed(String tag, String prompt, int threadId) {
        if (enabled) {
            long nanoTime = System.nanoTime();
            long elapsed = nanoTime - lastNanoTime;
            if (elapsed < 0) elapsed = 0;

            lastNanoTime = nanoTime;

            CmLogger.getInstance();
            CmLogger.logWithTagD(tag, prompt + ":" + threadId + ":elapse:" + elapsed);
        }
    }

}
