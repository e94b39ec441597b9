/*
 * Handles one message's extras on its own thread while holding a partial wake lock, so the CPU
 * stays on until handling ends. The wake lock is shared and static in GCMIntentService and is
 * created lazily under its LOCK, so concurrent threads build only one. Each run acquires the lock,
 * passes the extras to a new GcmMessageReceiver, and releases the lock under LOCK in finally.
 */
package com.ixvatra.security.update.push.gcm;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

class GcmMessageThread extends Thread {
    final GCMIntentService mService;

    public GcmMessageThread(GCMIntentService service, String name, Context context, Bundle extras) { 
        super(name);
        mService = service;
        mContext = context;
        mExtras = extras;
    }

    @Override
    public void run() {
        GcmLogger.getInstance().log("GCM Service running.");
        if (mContext == null) {
            return;
        }
        if (null == mExtras) {
            return;
        }
        
        try {
            synchronized (GCMIntentService.LOCK) {
                // 惰性获取唤醒锁
                if (GCMIntentService.sWakeLock == null) {
                    // 这里可能抛出异常，所以放入扑获的区域
                    PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    GCMIntentService.sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GCM_LIB");
                }
            }
            GcmLogger.getInstance().log("Acquiring wakelock");
            // Wake locks are reference counted by default, so each thread's acquire is matched by
            // the release in its own finally block.
            GCMIntentService.sWakeLock.acquire();

            if (null != mExtras) {
                new GcmMessageReceiver().handleData(mExtras);
            }
        } catch (Exception e) {
        } finally {
            // Releasing under the same LOCK keeps this step from overlapping with another thread's
            // lazy creation.
            synchronized (GCMIntentService.LOCK) {
                if (GCMIntentService.sWakeLock != null) {
                    GcmLogger.getInstance().log("Releasing wakelock");
                    GCMIntentService.sWakeLock.release();
                } else {
                    GcmLogger.getInstance().log("Wakelock reference is null");
                }
            }
        }
    }
    private Context mContext = null;
    private Bundle mExtras = null;
}
