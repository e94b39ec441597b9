package com.alterel.watcher;

import android.os.IInterface;

/**
 * Told by AppLaunchMonitor when an app comes to the foreground.
 */
public interface IAppLaunchNotify extends IInterface {

    /**
     * @param pkg  the package now in the foreground
     * @param time when it came to the foreground (System.currentTimeMillis)
     */
    void onAppLaunched(String pkg, long time);

    /**
     * @param pkg   the package now in the foreground
     * @param times how many times it has been opened
     * @param text  the text it shows, its label
     */
    void onAppLaunchedDetail(String pkg, int times, String text);
}
