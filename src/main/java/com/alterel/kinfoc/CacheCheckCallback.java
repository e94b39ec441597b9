/*
 * Decides, when a network check reports WiFi, whether ReportScheduler should start a batch upload
 * now. An upload starts if MIN_INTERVAL has passed since the stored last batch time, or otherwise
 * if any of three cache files has reached MIN_CACHE_SIZE. If neither holds, a retry is scheduled,
 * and non-WiFi results do nothing. The stored time is updated before startUpload, and onDone
 * follows either start path.
 */
package com.alterel.kinfoc;

import android.content.Context;

import com.alterel.settings2.PrefsManager;
import com.alterel.net.NetworkCheckCallback;
import com.alterel.net.NetworkType;

import java.io.File;

class CacheCheckCallback implements NetworkCheckCallback {

    final ReportScheduler scheduler;
    final Context context;

    CacheCheckCallback(ReportScheduler scheduler, Context context) {
        this.scheduler = scheduler;
        this.context = context;
    }

    @Override
    public void onResult(NetworkType type, boolean isWifi, String netType) {
        if(isWifi) {

            // wifi连接再次上报,距上次上报超过最小间隔时
            long now = System.currentTimeMillis();
            long lastTime = PrefsManager.getInstance(context).getLastBatchReportTime();
            if(now - lastTime >= ReportScheduler.MIN_INTERVAL) {
                synchronized(scheduler.lock) {
                    // Checking pending under the lock keeps concurrent callbacks from starting a
                    // second upload; onDone below runs whether or not this one started.
                    if(!scheduler.pending) {
                        PrefsManager.getInstance(context).setLastBatchReportTime(System.currentTimeMillis());
                        scheduler.startUpload();
                    }
                }
                scheduler.onDone();
                // 未到间隔时检查缓存，如果文件大小超过阈值,马上上报
            } else {
                File dir = context.getCacheDir();
                if(dir != null) {
                    String path = dir.getAbsolutePath() + File.separatorChar;
                    for(int i = 0; i < 3; i++) {
                        String name = KInfocSettings.buildFileName(false, false, i);
                        long size = FileSizeUtil.getFileSize(path + name);
                        if(size >= ReportScheduler.MIN_CACHE_SIZE) {
                            synchronized(scheduler.lock) {
                                if(!scheduler.pending) {
                                    PrefsManager.getInstance(context).setLastBatchReportTime(System.currentTimeMillis());
                                    scheduler.startUpload();
                                }
                            }
                            scheduler.onDone();
                            return;
                        }
                    }
                }
                scheduler.scheduleRetry();
            }

        }

    }

}
