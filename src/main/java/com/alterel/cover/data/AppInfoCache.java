package com.alterel.cover.data;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.service.NotifyManager;
import com.ixvatra.security.MoSecurityApplication;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Launch intents and application infos of installed apps, read from the package manager once per
 * package.
 */
public class AppInfoCache {

    private static AppInfoCache instance;

    private final Map<String, Intent> launchIntents = new HashMap<String, Intent>();
    private final Map<String, ApplicationInfo> appInfos = new HashMap<String, ApplicationInfo>();

    public static synchronized AppInfoCache getInstance() {
        if (instance == null) {
            instance = new AppInfoCache();
        }
        return instance;
    }

    /**
     * The intent that starts the app in a new task. The key is a package name or an intent URI
     * (a site's); null when nothing can be launched.
     */
    public Intent getLaunchIntent(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (launchIntents) {
            Intent cached = launchIntents.get(key);
            if (cached != null) {
                return new Intent(cached);
            }
        }
        Intent intent = null;
        if (key.indexOf(':') >= 0) {
            try {
                intent = Intent.parseUri(key, 0);
            } catch (URISyntaxException e) {
                intent = null;
            }
        } else {
            PackageManager pm = MoSecurityApplication.getInstance().getPackageManager();
            intent = pm.getLaunchIntentForPackage(key);
        }
        if (intent == null) {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        synchronized (launchIntents) {
            launchIntents.put(key, intent);
        }
        return new Intent(intent);
    }

    /**
     * The installed app's info, null when the package is not installed.
     */
    public ApplicationInfo getAppInfo(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        synchronized (appInfos) {
            ApplicationInfo cached = appInfos.get(pkg);
            if (cached != null) {
                return cached;
            }
        }
        try {
            ApplicationInfo info = MoSecurityApplication.getInstance().getPackageManager().getApplicationInfo(pkg, 0);
            synchronized (appInfos) {
                appInfos.put(pkg, info);
            }
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The notification the app has pending on the cover, null when it has none.
     */
    public AppTypeNotify getNotifyType(String pkg) {
        return NotifyManager.getInstance().getAppTypeNotify(pkg);
    }

    /**
     * Forgets what is cached for a package that was installed again or removed.
     */
    public void remove(String pkg) {
        synchronized (launchIntents) {
            launchIntents.remove(pkg);
        }
        synchronized (appInfos) {
            appInfos.remove(pkg);
        }
    }
}
