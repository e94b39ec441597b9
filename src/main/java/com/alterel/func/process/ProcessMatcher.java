/*
 * Test on a running process and its package that may add features to the given ProcessType and
 * returns whether it matched.
 */
package com.alterel.func.process;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;

public abstract interface ProcessMatcher {

    public abstract boolean match(ActivityManager.RunningAppProcessInfo processInfo, PackageInfo packageInfo, ProcessType type);

}
