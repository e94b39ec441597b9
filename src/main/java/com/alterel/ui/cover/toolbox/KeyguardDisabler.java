/*
 * Temporarily lifts the keyguard for one package: unlockKeyguard disables a new KeyguardLock and
 * starts ForegroundAppWatcher, which keeps checking every 200 ms and re-enables the lock once that
 * package leaves the top task.
 */
package com.alterel.ui.cover.toolbox;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alterel.ui.cover.CoverKeyguardUtils;

public class KeyguardDisabler {
	Context context;
	String packageName;
	KeyguardManager.KeyguardLock keyguardLock;
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable relockTask = new ForegroundAppWatcher(this);

    protected static final String TAG = "ToolBoxLockerUtils";

	public KeyguardDisabler(Context context, String packageName) {
		this.packageName = packageName;
		this.context = context;
	}

	public void unlockKeyguard() {
		if (CoverKeyguardUtils.canDisableKeyguard(context)) {
            // Each call replaces keyguardLock, and the watcher re-enables whichever lock the field
            // holds when it runs.
            keyguardLock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("" + System.currentTimeMillis());
            keyguardLock.disableKeyguard();
            handler.postDelayed(relockTask, 200L);//disable后，过指定毫秒后再开始监听此app
        }
	}
}
