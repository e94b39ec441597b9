package com.alterel.watcher;

/**
 * Told by AppLaunchMonitor what kind of window is in the foreground.
 */
public interface AppLaunchListener {

    /**
     * The home screen is in the foreground.
     */
    void notifyForegroundWindow();

    /**
     * Another app's window came to the foreground.
     */
    void notifyWindowChanged(String packageName);

    /**
     * No app window is in the foreground any more.
     */
    void notifyWindowClosed();
}
