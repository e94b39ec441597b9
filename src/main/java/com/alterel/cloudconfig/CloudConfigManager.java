/*
 * Coordinates cloud config for the app. It owns one CloudConfigUpdater and one CloudConfigLoader,
 * both created lazily. It shares a CloudConfigCompletionListener with the updater, so a finished
 * download reloads the directory through tryLoadConfig. Updates start from requestUpdate, from a
 * refresh thread, or from a repeating alarm that starts CloudCfgInitService. Value reads go to
 * CloudCfgCache only outside the UI process.
 */
package com.alterel.cloudconfig;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

/**
 * 云端配置更新管理接口
 * 
 * 
 */
public class CloudConfigManager {
	
    private static CloudConfigManager instance = null;
    /**
     * Public because CloudConfigCompletionListener reads it. tryLoadConfig and requestUpdate
     * create it on first use with the shared listener.
     */
    public CloudConfigUpdater updater = null;
    
    private CloudConfigLoader configLoader = null;
    /**
     * Set while tryLoadConfig runs, so that a second call returns false instead of loading the
     * directory at the same time.
     */
    private Boolean checking = false;
    private final Object lock = new Object();
    
    /**
     * Six hours in milliseconds: 6*60*60*1000 = 21,600,000.
     */
    private static final long CHECK_INTERVAL = 6*60*60*1000L;
    
    public static CloudConfigManager getInstance() {
        if (instance == null) {
            instance = new CloudConfigManager();
        }
        
        return instance;
    }
    
    /**
     * Passed to every updater this manager creates, so a completed update calls back into
     * tryLoadConfig here.
     */
    private CloudConfigListener listener = new CloudConfigCompletionListener(this);
    
    /**
     * In the UI process defaultValue is returned without touching the cache.
     */
    public String getCloudValue(String key, String group, String defaultValue) {
        if (!ServiceProcessChecker.isUiProcess() && CloudCfgCache.getInstance() != null) {
            return CloudCfgCache.getInstance().getData(key, group,
                    defaultValue);
        }
        
        return defaultValue;
    }
    
    /**
     * 注册监控
     * @param lis
     */
    public void registerMonitor(MonitorListener lis) {
    	MonitorManager.getInstance().register(MonitorManager.CLOUD_CONFIG, lis,
                1073741823);
    }
    
    /**
     * 主动检查更新
     */
    public void refresh() {
        // Refresh is skipped in the UI process, which matches getCloudValue ignoring the cache
        // there.
        if (!ServiceProcessChecker.isUiProcess()) {
            Thread t = new CloudConfigRefreshThread(this);
            t.start();
        }
    }

    /**
     * 重置主配置版本号
     */
    private void resetMainVersion() {
    	Context context = MoSecurityApplication.getInstance().getApplicationContext();
    	
    	PrefsManager.getInstance(context).setCloudCfgVersion(CloudConfigUpdater.MAIN_CFG_KEY, "0");
    }
    
    /**
     * 定时更新，会在指定时间执行
     */
    public void scheduleUpdates() {
        try {
            Context c = MoSecurityApplication.getInstance()
                    .getApplicationContext();

            Intent i = new Intent(c, CloudCfgInitService.class);
            i.setAction(CloudCfgInitService.ACTION_UPDATE_CLOUD_CFG);
            PendingIntent pi = PendingIntent.getService(c, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // 首先删除原有的
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            // Cancelling with an equal PendingIntent first keeps repeated calls from stacking
            // alarms. The new alarm fires 5 seconds from now and then every CHECK_INTERVAL, waking
            // the device.
            am.cancel(pi);
            
            // 再安排新的
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (5*1000L),
                    CHECK_INTERVAL, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void notifyStatus(int status) {
        MonitorManager.getInstance().notifyEvent(MonitorManager.CLOUD_CONFIG, status, null);
    }
    
    /***
     * 同步读取本地配置
     */
    public boolean tryLoadConfig() {
    	// Returns false at once if a load is already in progress.
    	if (checking) {
    		return false;
    	}
    	synchronized (lock) {
            checking = true;
		}
    	boolean result = false;
    	try {
	    	if (configLoader == null) {
	    		configLoader = new CloudConfigLoader();
	    	}
	
	    	if (updater == null) {
		    	// The updater is created here as well, because it supplies getConfigDir and later
		    	// updates must use the shared listener.
		    	updater = new CloudConfigUpdater(listener);
	    	}
	    	
	    	String configDir = updater.getConfigDir();
	    	int r = configLoader.loadConfigDirectory(configDir);
	    	
	    	synchronized (lock) {
	            // True only when the loader returns RESULT_UP_TO_DATE (0).
	            result = (r == CloudConfigLoader.RESULT_UP_TO_DATE);
	    	}
	    	return result;
    	} finally {
    		// The flag is cleared even if loading throws, so later calls are not locked out.
    		synchronized (lock) {
        		checking = false;
    		}
    	}
    }
    
    /***
     * 手工发起更新请求
     * @param isForce
     */
    public void requestUpdate(boolean isForce){
    	// isForce selects task type 4, which applyMainConfig treats as forced, so every listed
    	// file is downloaded again regardless of stored versions.
    	if (updater == null) {
	    	updater = new CloudConfigUpdater(listener);
    	}
    	
    	updater.update(isForce);
    }
}
