/*
 * Keeps one shared list of installed PackageInfo objects and hands out copies or user and system
 * subsets of it. startLoading registers for package events and starts a PackageLoader thread that
 * fills the list through getInstalledPackages, and any getter also fills it on first use. Later
 * add, replace and remove broadcasts patch the list in place, with every list access locked on the
 * singleton.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstalledPackageCache implements MonitorListener{
    private static InstalledPackageCache instance = new InstalledPackageCache();
    Context context = MoSecurityApplication.getInstance().getApplicationContext();
    PackageManager packageManager = context.getPackageManager();
    private int STATE_IDLE = 0;
    private int STATE_LOADING = 1;
    private int STATE_LOADED = 2;
    /**
     * Starts IDLE and is only ever set to LOADING or LOADED, so startLoading registers listeners
     * and starts the loader at most once per process.
     */
    private int state = this.STATE_IDLE;
    private List packages = null;

    private InstalledPackageCache() {

    }

    public static InstalledPackageCache getInstance() {
        return instance;
    }

    public synchronized void startLoading() {
        if ((packages == null || packages.size() <= 0) && state == STATE_IDLE){
            // Listeners go in before the load; events that arrive while the list is still null are
            // ignored, but the load itself reads the current package set.
            MonitorManager.getInstance().register(MonitorManager.TYPE_PACKAGE_ADD, this, MonitorManager.PRIORITY_NORMAL);
            MonitorManager.getInstance().register(MonitorManager.TYPE_PACKAGE_REMOVE, this, MonitorManager.PRIORITY_NORMAL);
            state = STATE_LOADING;
            PackageLoader l = new PackageLoader(this);
            l.start();
        }
    }

    private void clearPackages() {
        // Locking on instance shares the monitor of the synchronized methods, since instance is
        // the only object of this class.
        synchronized (instance) {
            packages = null;
        }
    }

    public List getInstalledPackages() {
        synchronized (instance) {
            if (packages == null) {
                // Lazy fill: the first caller that finds a null list queries PackageManager with
                // no extra flags and marks the cache loaded.
                packages = packageManager.getInstalledPackages(0);
                state = STATE_LOADED;
            }
            List result = null;
            if (packages != null) {
                // Callers get a fresh copy, so changing it leaves the cached list alone; result
                // stays null only if the lookup returned null.
                result = new ArrayList();
                result.addAll(packages);
            }
            return result;
        }
    }

    public List getUserPackages() {
        synchronized (instance) {
            if (packages == null) {
                packages = packageManager.getInstalledPackages(0);
                state = STATE_LOADED;
            }
            List result = new ArrayList();
            Iterator iterator = packages.iterator();
            while (iterator.hasNext()) {
                PackageInfo pi = (PackageInfo) iterator.next();
                if (DisplayUtils.isUserApp(pi.applicationInfo)) {
                    result.add(pi);

                }
            }
            return result;
        }
    }

    public List getSystemPackages() {
        synchronized (instance) {
            if (packages == null) {
                packages = packageManager.getInstalledPackages(0);
                state = STATE_LOADED;
            }
            List result = new ArrayList();
            Iterator iterator = packages.iterator();
            while (iterator.hasNext()) {
                PackageInfo pi = (PackageInfo) iterator.next();
                if (DisplayUtils.isSystemApp(pi.applicationInfo)) {
                    result.add(pi);
                }
            }
            return result;
        }
    }

    private void replacePackageInfo(PackageInfo info) {
        synchronized (instance) {
            if (packages != null && info != null) {
                // Drops the first entry with the same package name, then appends the fresh info,
                // so a refreshed package moves to the end; the nested lock on instance is
                // reentrant.
                onPackageRemoved(info.packageName);
                packages.add(info);
            }
        }
    }

    public void onPackageAdded(String pkgName) {
        PackageInfo pInfo = null;
        if (pkgName == null || packages == null)
            return;

        try {
            // If the package is gone again by now, NameNotFoundException leaves pInfo null and the
            // list unchanged.
            pInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pInfo != null)
            replacePackageInfo(pInfo);
    }

    public void onPackageRemoved(String pkgName) {
        if (pkgName == null || packages == null)
            return;

        synchronized (instance) {
            PackageInfo info = null;
            Iterator iterator = packages.iterator();
            while (iterator.hasNext()) {
                PackageInfo tmp = (PackageInfo) iterator.next();
                if (tmp != null && pkgName.equals(tmp.packageName)) {
                    info = tmp;
                    break;
                }
            }
            if (info != null)
                packages.remove(info);
        }
    }

    private void onPackageReplaced(String pkgName) {
        // The remove is repeated inside replacePackageInfo, so the old entry ends up swapped for a
        // freshly fetched one.
        onPackageRemoved(pkgName);
        onPackageAdded(pkgName);
    }

    @Override
    public int onEvent(int eventType, Object param1, Object param2) {
        if (eventType == MonitorManager.TYPE_PACKAGE_ADD) {
            Intent it = (Intent) param2;
            // The data URI has the form package:name, so the scheme-specific part is the package
            // name, e.g. package:com.example.app gives com.example.app.
            String pkgName = it.getData().getSchemeSpecificPart();
            if (it.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                onPackageReplaced(pkgName);
            } else {
                onPackageAdded(pkgName);
            }
        } else if (eventType == MonitorManager.TYPE_PACKAGE_REMOVE) {
            Intent it = (Intent) param2;
            boolean replacing = it.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            String pkgName = it.getData().getSchemeSpecificPart();
            // A remove flagged as replacing is skipped because the following add, flagged the same
            // way, refreshes the entry.
            if (!replacing) {
                onPackageRemoved(pkgName);
            }
        }
        return 0;
    }
}
