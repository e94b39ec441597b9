/*
 * Sends and receives a broadcast limited to this package. notifyMainProcess sends it only when
 * isCallerAllowed passes. That check either passes outright by a ServiceProcessChecker switch or
 * needs a process of the app's package running under this app's uid. On receipt, the receiver only
 * logs, when tracing is on, the pid and whether one of the top two activities has a package name
 * containing the checked substring.
 */
package com.drarivik.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.util.PackageUtils;
import com.alterel.util.TraceTimer;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.List;

public class MainProcessReceiver extends BroadcastReceiver {

    /*
     * 广播Action
     */
    public static final String ACTION_PROCESS_CHECK = "com.drarivik.cleaner.receiver.MainProcessReceiver.Action1";

    static final String TAG = "MainProcessReceiver";
    
    /**
     * Filled on first use in isCallerAllowed and reused afterwards; an empty value is fetched
     * again.
     */
    private static String cachedPackageName = null;

    /**
     * 向主进程发送广播
     * 
     * @param context
     */
    public static void notifyMainProcess(Context context) {
        if (context == null) {
            return;
        }
        if (!isCallerAllowed(context)) {
            return;
        }
        Intent intent = new Intent(ACTION_PROCESS_CHECK);
        // setPackage keeps delivery to receivers inside the application's own package.
        intent.setPackage(MoSecurityApplication.getInstance().getPackageName());
        context.sendBroadcast(intent);
    }

    private static boolean isCallerAllowed(Context context) {
        if (ServiceProcessChecker.isNotifyAlwaysAllowed()) {
            return true;
        }
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = MoSecurityApplication.getInstance().getPackageName();
        }
        return PackageUtils.isProcessRunning(cachedPackageName, context.getApplicationInfo().uid);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the process-check action is acted on; any other action falls through with no
        // effect.
        if (action.equals(ACTION_PROCESS_CHECK)) {
            if (TraceTimer.enabled) {
                Log.d(TAG, "on action1 " + Process.myPid() + ", " + hasMGuardComponentTwo());
            }
        }

    }

    // 判断顶部是否有mguard的组件
    @SuppressWarnings("unused")
    private boolean hasMGuardComponentOne() {
        // Runs the same test as hasMGuardComponentTwo, but over only the topmost activity.
        List<ComponentName> topActivityList = PackageUtils.getTopActivities(1);
        if (topActivityList != null) {
            for (int i = 0; i < topActivityList.size(); i++) {
                if (i + 1 <= topActivityList.size() && topActivityList.get(i) != null && topActivityList.get(i).getPackageName() != null && topActivityList.get(i).getPackageName().contains("com.alterel.mguard")) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断顶部是否有mguard的组件
    private boolean hasMGuardComponentTwo() {
        // Asks for the top two activities. The first non-null entry whose package name contains
        // the substring returns true, and null entries or null names are skipped.
        List<ComponentName> topActivityList = PackageUtils.getTopActivities(2);
        if (topActivityList != null) {
            for (int i = 0; i < topActivityList.size(); i++) {
                if (i + 1 <= topActivityList.size() && topActivityList.get(i) != null && topActivityList.get(i).getPackageName() != null && topActivityList.get(i).getPackageName().contains("com.alterel.mguard")) {
                    return true;
                }
            }
        }
        return false;
    }
}
