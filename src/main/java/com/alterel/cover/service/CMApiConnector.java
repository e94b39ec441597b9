/*
 * scheduleBind posts bindTask to the BackgroundThread handler with a 10 second delay, and
 * cancelBind removes it. bindService resolves the action, pins the intent to the resolved package
 * and binds with BIND_AUTO_CREATE through CMApiServiceConnection. That connection then fills api
 * and posts cleanTask.
 */
package com.alterel.cover.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;

import com.alterel.api.ICMAPI;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Process-wide connector. It binds to the service for action com.alterel.api.ACCESS and runs
 * cleanTask once connected.
 */
public class CMApiConnector{
    /**
     * Written by CMApiServiceConnection when the service connects; null before that.
     */
    ICMAPI api;
    ServiceConnection connection = new CMApiServiceConnection(this);

    Runnable cleanTask = new CleanTaskRunnable(this);
    Runnable bindTask = new BindServiceRunnable(this);

    private Context appContext = null;

	private static CMApiConnector instance = null;
    
    /**
     * Lazily creates one shared instance; the constructor is public, so other instances can still
     * be made.
     */
    public static synchronized CMApiConnector getInstance() {
        if (null == instance) {
            instance = new CMApiConnector();
        }
        return instance;
    }
    
    public CMApiConnector() {
        appContext = MoSecurityApplication.getInstance().getApplicationContext();
    }

	/**
	 * Each call posts another delayed run, so two calls within 10 seconds queue two binds.
	 */
	public synchronized void scheduleBind() {
        BackgroundThread.getHandler().postDelayed(bindTask, 10000);
    }

    /**
     * Removes every pending post of bindTask; a bind that is already running is not affected.
     */
    public synchronized void cancelBind() {
        BackgroundThread.getHandler().removeCallbacks(bindTask);
    }

    final void bindService() {
        Intent intent = new Intent();
        intent.setAction("com.alterel.api.ACCESS");
        // Resolving first lets the intent name a package; when nothing resolves, the intent stays
        // implicit.
        ResolveInfo info = appContext.getPackageManager().resolveService(intent, 0);
        if (info != null && info.serviceInfo != null) {
            intent.setPackage(info.serviceInfo.packageName);
        }

        try {
            // A SecurityException from binding is swallowed, leaving the connector unbound without
            // notice.
            appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
        } catch (IllegalArgumentException e) {
            // From API 21 an implicit intent is refused; without the companion app's package
            // nothing is bound.
        }
    }
}
