package com.alterel.watcher;

import com.alterel.model.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Open statistics of the apps seen by AppLaunchMonitor in this process, fresher than the stored
 * ones.
 */
public class AppInfoCache {

    private static AppInfoCache instance;

    private final Map<String, AppInfo> infos = new HashMap<String, AppInfo>();

    public static synchronized AppInfoCache getInstance() {
        if (instance == null) {
            instance = new AppInfoCache();
        }
        return instance;
    }

    /**
     * A copy of the cached statistics, or null when the package was not seen yet.
     */
    public AppInfo get(String pkg) {
        synchronized (infos) {
            AppInfo info = infos.get(pkg);
            return info == null ? null : new AppInfo(info);
        }
    }

    void put(AppInfo info) {
        synchronized (infos) {
            infos.put(info.getPackageName(), new AppInfo(info));
        }
    }
}
