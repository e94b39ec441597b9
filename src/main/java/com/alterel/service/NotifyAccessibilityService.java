/*
 * Accessibility service that listens only to notification-state-changed events. For each event
 * that carries a Notification, it takes the first text entry and logs it with the source package.
 * onServiceConnected sets the event filter, feedback type and timeout, and marks the notification
 * service enabled unless the app started less than 5 s ago; onDestroy clears that flag. The static
 * isAccessibilityEnabled checks secure settings for both the global accessibility switch and this
 * service's package/class entry.
 */
package com.alterel.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.alterel.util.LogUtils;
import com.alterel.util.SystemUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NotifyAccessibilityService extends AccessibilityService {

	private static final String TAG = "MyAccessibilityService";

	private final AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {

			String eventText = null;
			String eventPkg = (String) event.getPackageName();
			
			// Only deal with notifications
			Parcelable parcelable = event.getParcelableData();
			if (parcelable instanceof Notification) {
				List<CharSequence> mTexts = event.getText();
				// An event with no text entries leaves eventText null and falls through to the
				// "empty" log.
				if (mTexts.size() > 0) {
					eventText = mTexts.get(0).toString();
				} else {
					eventText = null;
				}

				if (eventText != null) {
					LogUtils.logInfo(TAG, "Captured notification message [" + eventText + "] for source [" + eventPkg + "]");
					LogUtils.logInfo(TAG, "Broadcasting for com.mytest.accessibility.CATCH_NOTIFICATION");
				} else {
					LogUtils.logInfo(TAG, "Notification Message is empty. Can not broadcast");
				}
			}

		} else {
			LogUtils.logInfo(TAG, "Got un-handled Event");
		}
	}

	@Override
	public void onInterrupt() {
	}
	
	@Override
	public void onDestroy() {
	    SystemUtils.setNotificationServiceEnabled(false);
	    super.onDestroy();
	}
	
	@Override
	public void onServiceConnected() {

		// Set the type of events that this service wants to listen to. Others
		// won't be passed to this service.
		serviceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		// The flag is set only once more than 5000 ms have passed since start. For example, with a
		// start time of 10000: at 14000 the check fails (15000 < 14000 is false); at 16000 it
		// passes.
		if (MoSecurityApplication.getInstance().getStartTime() + 5000 < System.currentTimeMillis()) {
		    SystemUtils.setNotificationServiceEnabled(true);
		}

		// Set the type of feedback your service will provide.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
		} else {
			serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		}
		// Events of the same type are delivered at most once per 100 ms.
		serviceInfo.notificationTimeout = 100;

		// Settings applied here replace the service info the system supplied at connect time.
		this.setServiceInfo(serviceInfo);
	}
	
	public static boolean isAccessibilityEnabled(Context context) {
		// Entries have the form package/class, for example
		// "com.example/com.alterel.service.NotifyAccessibilityService". They are compared
		// ignoring case.
		String serviceName = context.getPackageName() + "/" + NotifyAccessibilityService.class.getName();
		int accessibilityEnabled = 0;
		final String service = serviceName;
		try {
			// If the setting is missing, the exception is logged and the value stays 0, so the
			// method returns false.
			accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
			Log.v(TAG, "accessibilityEnabled = " + accessibilityEnabled);
		} catch (Settings.SettingNotFoundException e) {
			Log.e(TAG, "Error finding setting, default accessibility to not found: " + e.getMessage());
		}
		TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

		// Only the exact value 1 counts as enabled; any other value skips the list lookup.
		if (accessibilityEnabled == 1) {
			Log.v(TAG, "***ACCESSIBILIY IS ENABLED*** -----------------");
			String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (settingValue != null) {
				mStringColonSplitter.setString(settingValue);
				// The list is colon-separated. The method returns on the first case-insensitive
				// match; a null or non-matching list returns false.
				while (mStringColonSplitter.hasNext()) {
					String accessibilityService = mStringColonSplitter.next();

					Log.v(TAG, "-------------- > accessabilityService :: " + accessibilityService);
					if (accessibilityService.equalsIgnoreCase(service)) {
						Log.v(TAG, "We've found the correct setting - accessibility is switched on!");
						return true;
					}
				}
			}
		} else {
			Log.v(TAG, "***ACCESSIBILIY IS DISABLED***");
		}
		return false;
	}

}
