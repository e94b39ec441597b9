package com.alterel.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alterel.cover.data.CoverDataStore;
import com.alterel.cover.data.CoverManager;
import com.alterel.cover.data.CoverReporter;
import com.alterel.launcher.LauncherHelper;
import com.alterel.ui.cover.CoverCameraButton;
import com.alterel.ui.cover.stats.CoverAppSwitcher;
import com.alterel.watcher.IAppLaunchNotify;
import com.ixvatra.security.MoSecurityApplication;

// 进程启动监听器。
class AppLaunchListener implements IAppLaunchNotify {

    /**
     * Reports app switches, ignoring this app and the home launcher as either end. Every launch
     * also clears that package's pending notification.
     */
    final PermanentService service;

    AppLaunchListener(PermanentService s) {
        service = s;
        // 15 * 60 * 1000 = 900 000 ms. A launch later than this after the previous one is reported
        // as a switch from null.
        switchTimeoutMs = 15 * 60 * 1000L;
        lastPkg = "";
    }

    private long lastLaunchTime;
    private String lastPkg;
    private final long switchTimeoutMs;

    @Override
    public void onAppLaunched(String pkg, long time) {
        CoverManager.getInstance().onPackageForeground(pkg);
        CoverReporter.getInstance().report(pkg);
        NotifyManager.getInstance().removeByPackage(pkg);
        if (!TextUtils.isEmpty(pkg) && pkg.equalsIgnoreCase(CoverCameraButton.getCameraPackage(service.getApplicationContext()))) {
            Intent action = new Intent();
            action.setAction("com.clanmaster.lock.camera_opened");
            service.sendBroadcast(action);
        }

        if (!TextUtils.isEmpty(pkg)) {
            Context ctx = service.getApplicationContext();
            String appLauncher = LauncherHelper.getInstance().getHomePackage(ctx);
            // Launches from this app or the launcher are recorded as a switch from null.
            if (lastPkg != null && (lastPkg.equals(service.getPackageName()) ||
                    lastPkg.equals(appLauncher)))
                lastPkg = null;

            if (TextUtils.isEmpty(pkg) || pkg.equals(service.getPackageName()) ||
                    pkg.equals(appLauncher))
                pkg = null;

            if (!TextUtils.isEmpty(pkg)) {
                // Relaunching the same package reports no switch but still updates lastLaunchTime.
                if (!pkg.equals(lastPkg)) {
                    CoverAppSwitcher switcher = CoverAppSwitcher.getInstance(ctx);

                    // For example, a launch 10 minutes after the last one reports lastPkg to pkg,
                    // and one 20 minutes after reports null to pkg. lastLaunchTime starts at 0, so
                    // the first launch reports from null.
                    if ((System.currentTimeMillis() - lastLaunchTime) < switchTimeoutMs) {
                        switcher.onSwitch(lastPkg, pkg);
                    } else {
                        switcher.onSwitch(null, pkg);
                    }
                }
                lastPkg = pkg;
                lastLaunchTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onAppLaunchedDetail(String pkg, int times, String text) {
        // Text is stored only when it differs from the last stored text and is never stored for
        // this app's own package.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(pkg) && !text.equals(service.pendingText)) {
            if (!pkg.equals(MoSecurityApplication.getInstance().getPackageName())) {
                CoverDataStore.getInstance().setAppText(pkg, text);
                service.pendingText = text;
            }
        }
    }
}
