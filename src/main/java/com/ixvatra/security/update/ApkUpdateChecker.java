/*
 * Keeps a single checker that decides when to run an APK update check and saves what the check
 * finds in preferences. getInstance builds the instance, registers a non-exported receiver for a
 * private broadcast action, and sets a daily repeating RTC alarm whose PendingIntent sends that
 * action, starting about three seconds later. run, posted through scheduleCheck, gates on a
 * six-hour interval and network access, then listens to MonitorManager and submits an
 * UpdateCheckTask. onEvent reads the finished task and stores either -1 or the current time as the
 * new-APK flag.
 */
package com.ixvatra.security.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.util.NetworkUtils;
import com.alterel.settings2.PrefsManager;

public class ApkUpdateChecker implements MonitorListener,Runnable {

	Context context = MoSecurityApplication.getInstance().getApplicationContext();
	/**
	 * Delay before UpdateManager runs this checker after scheduleCheck.
	 */
	private static final long scheduleDelayMs = 1000;
	private static ApkUpdateChecker instance = null;
	private static final String CHECK_UPDATE_ACTION = "com.drarivik.alterel_check_apk_update";
	private static final long alarmIntervalMs = 1000 * 60 * 60 * 24;
	
	
	/**
	 * Six hours, 21,600,000 ms: minimum gap between two update checks.
	 */
	private static final long checkIntervalMs = 1000 * 60 * 60 * 6;
	/**
	 * Twenty-three hours, 82,800,000 ms: minimum gap between notices for results whose state is
	 * not 1.
	 */
	private static final long nonPrimaryIntervalMs = 1000 * 60 * 60 * 23;
	
	private BroadcastReceiver receiver = null;
	private IntentFilter filter = null ;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	private AlarmManager alarmManager = null;
	
	private DownloadResult downloadTask ;
	
	/**
	 * Synchronized so only one instance is made; register must run before setRepeating because it
	 * assigns alarmManager and pendingIntent.
	 */
	static public synchronized ApkUpdateChecker getInstance() {
		if (instance == null) {
			instance = new ApkUpdateChecker();
			instance.register();
			instance.alarmManager.setRepeating(AlarmManager.RTC, 
					System.currentTimeMillis() + 3*1000, alarmIntervalMs, instance.pendingIntent);
		}
		return instance;
	}
	
	public void scheduleCheck(){
		UpdateManager.getInstance().postDelayed(this, scheduleDelayMs);
	}
	
	public void register() {
		if (context != null){
			filter = new IntentFilter();
			filter.addAction(CHECK_UPDATE_ACTION);
			
			receiver = new UpdateReceiver(this);
			intent = new Intent();
			intent.setAction(CHECK_UPDATE_ACTION);
			// Request code 0 and the same action give the same PendingIntent each time it is
			// built.
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			
			// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		}
	}
	
	public void unregister() {
		if (context != null){
			if( receiver != null ){
				context.unregisterReceiver(receiver);
				this.clearPendingState();
				
			}
		}
	}

	
	//implements runnable
	@Override
	public void run() {
		UpdateManager mgr = UpdateManager.getInstance();
		// isCheckDue stamps the check time when it returns true, so another run within six hours
		// does nothing even if this check fails.
		if(isCheckDue()){
			//to here. so have net and should check
			MonitorManager.getInstance().register(MonitorManager.TYPE_UPDATE_TASK, this, MonitorManager.PRIORITY_NORMAL);
			mgr.submitTask(new UpdateCheckTask(4));
			AppLogger.getInstance().log("------auto updater apk   ----------");
		}
	}
	
	@Override
	public int onEvent(int eventId, Object param1, Object param2) {
		if (eventId == MonitorManager.TYPE_UPDATE_TASK) {
			// Download events are matched by object identity, and state 8 is taken as finished.
			if (param2 == downloadTask) {
				
				if (downloadTask.getState() == 8) {
					
					if (downloadTask.getResult() == 0) {

						AppLogger.getInstance().log("---finished apk download----");
					}
					
					ApkUpdateChecker.this.clearPendingState();
				}
			} else if (((Integer) param1).intValue() == 4) {
				UpdateCheckTask task = (UpdateCheckTask)param2;
			    if (task.getState() == 2) {
			    	if (task.getResult() == 0) {
				        UpdateResult result = task.getUpdateResult();
	                    // shouldNotifyType runs first, so for states other than 1 it stamps the
	                    // show time even when appSize is 0 and nothing is stored.
	                    if( shouldNotifyType(result.state) && result.appSize != 0 ) {
	                    	if(result.state == 1) {
	                    		PrefsManager prefHelper = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
	                    		prefHelper.setHaveNewApkByAutoUpdateInService(-1);
	                    		AppLogger.getInstance().log(" service process---- TYPE_AUTO_UPDATE_APK find have new apk, should notify ui ----- ");
	                    	}
	                    	else {
	                    		PrefsManager prefHelper = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
	                    		prefHelper.setHaveNewApkByAutoUpdateInService(System.currentTimeMillis());
	                    		AppLogger.getInstance().log(" service process---- TYPE_AUTO_UPDATE_APK find have new apk, should notify ui ----- ");
	                    	}
	                    }
				    }
				    ApkUpdateChecker.this.clearPendingState();
			    }
			}
		}

		// Every event gets 1, handled or not.
		return 1;
	}
	public void notifyUpdate(Context context, Object result) {
	    if(result != null) {
            UpdateCheckTask task = (UpdateCheckTask)result;
            if (task.getUpdateResult().state == 1) {
                PrefsManager prefMgr = PrefsManager.getInstance(context);
                // Resetting the record to 0 makes the next isCheckDue see a gap far above six
                // hours, so the next run checks at once if the network is up.
                prefMgr.setUpdateDateRecord(0);
            }
            new UpdateDialogHelper(context).handleUpdateResult(task);
        }
    }
	private void clearPendingState() {
	}

    private boolean isCheckDue() {

        boolean ret = false;
        
        Context appContext = MoSecurityApplication.getInstance().getApplicationContext();
        
        PrefsManager prefHelper = PrefsManager.getInstance(appContext);
        
        long lastTime = prefHelper.getUpdateDateRecord();

        long curTime = System.currentTimeMillis();
        // Example: last check at T and now T plus 5 hours gives 18,000,000 ms, below 21,600,000,
        // so no check is run.
        long interval = curTime - lastTime;
        
        if (interval >= checkIntervalMs && NetworkUtils.isNetworkAvailable(appContext) ){

        	prefHelper.setUpdateDateRecord(System.currentTimeMillis());
            ret = true;
        } 
        
        return ret;
    }
    
    private boolean shouldNotifyType(int type) {

        if (type == 1)
            return true;

        boolean ret = false;
        PrefsManager prefHelper = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
        long lastTime = prefHelper.getUpdateShowDateRecord();
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastTime;
        // Example: last shown 22 hours ago is 79,200,000 ms, below 82,800,000, so nothing is shown
        // and the record is kept.
        if (interval >= nonPrimaryIntervalMs) {
        	prefHelper.setUpdateShowDateRecord(System.currentTimeMillis());
        	ret = true;
        } 
        return ret;
    }

}
