/*
 * Handles GCM callbacks passed on by its base class. A non-empty registration id starts a
 * RegisterTask that hands the id to the push manager in the background. An unregister callback is
 * forwarded to GcmRegistration only while the context still counts as registered. Each incoming
 * message's extras go to a new GcmMessageThread. The static wake lock and LOCK are shared with
 * that thread, which creates the lock under LOCK and releases it there.
 */
package com.ixvatra.security.update.push.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.ixvatra.security.update.push.gcm.sdk.GCMBaseIntentService;
import com.ixvatra.security.update.push.gcm.sdk.GcmRegistration;

public class GCMIntentService extends GCMBaseIntentService {


	public GCMIntentService() {
		super("GCMIntentService");
	}
	
	@Override
	public void onCreate() {
		GcmLogger.getInstance().log("GCM Service onCreate.");
		super.onCreate();		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		GcmLogger.getInstance().log("GCM Service onStart.");
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() {
		GcmLogger.getInstance().log("GCM Service onDestroy.");
		super.onDestroy();
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		if (!TextUtils.isEmpty(registrationId)) {
			GcmLogger.getInstance().log("reg id:" + registrationId);
			mRegisterTask = new RegisterTask(this, registrationId);
			// doInBackground ignores its parameters, so the three nulls only fill the varargs
			// call.
			mRegisterTask.execute(new Void[] { null, null, null });
		}else{
			GcmLogger.getInstance().log("reg id: null");
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		// An unregister callback that comes when the context is no longer registered is only
		// logged.
		if (GcmRegistration.isRegistered(context)) {
			GcmLogger.getInstance().log("unregister callback.");
			GcmRegistration.unregister(context, registrationId);
		} else {
			GcmLogger.getInstance().log("Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		GcmLogger.getInstance().log("onMessage callback.");		
		if (null == intent) {
			return;
		}
		// Intents with no extras are dropped; the rest are handled on a separate thread, not on
		// this callback.
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			return;
		}
		GcmMessageThread thread = new GcmMessageThread(this, "GCMServiceThread", context, bundle);
		thread.start();
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {

	}

	@Override
	public void onError(Context context, String errorId) {

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	// 唤醒锁
	static PowerManager.WakeLock sWakeLock;
	// 全局锁
	static final Object  LOCK = new Object();
	public static final String sClassName = "com.ixvatra.security.update.push.gcm.GCMIntentService";
	/**
	 * Matches the wake lock tag that GcmMessageThread passes to newWakeLock.
	 */
	private static final String WAKELOCK_KEY = "GCM_LIB";

	/**
	 * Holds the registration task that is running; RegisterTask sets it back to null in
	 * onPostExecute on the main thread.
	 */
	AsyncTask mRegisterTask;
	
	

}
