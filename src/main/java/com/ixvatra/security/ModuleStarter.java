package com.ixvatra.security;

import com.alterel.settings2.PrefsManager;

/**
 * Records which app version runs now and which one ran before, so that modules can tell a fresh
 * install from an upgrade.
 */
public class ModuleStarter {

    private ModuleStarter() {
    }

    /**
     * Called once per main-process start. When the version changed since the last start, the
     * stored current version becomes the previous one.
     */
    public static void start() {
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        PrefsManager prefs = PrefsManager.getInstance(app.getApplicationContext());
        int now = AppConfig.getVersionCode(app);
        int stored = prefs.getAppVerCodeCurrent();
        if (stored != now) {
            prefs.setAppVerCodePrevious(stored);
            prefs.setAppVerCodeCurrent(now);
        }
    }

    /**
     * True when no earlier version of the app ran on this device: a fresh install, not an upgrade.
     */
    public static boolean isFirstLaunch() {
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        return PrefsManager.getInstance(app.getApplicationContext()).getAppVerCodePrevious() == 0;
    }
}
