/*
 * Decides which server-configured push notifications to show once a new update configuration
 * arrives. setUpdateConfig must run first: it stores the configuration, the application context
 * and a PushConfig, which every other method reads. If PushConfig reports the push version as
 * fresh, dispatchPushes tries each push type in a fixed order (update, message, URL) and stops
 * once the configured maximum number has been shown. Each type reads its title, content and other
 * values from the ini section named after that type. A shown URL push posts a notification whose
 * tap sends a broadcast carrying the url and push version.
 */
package com.alterel.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.launcher.StatKeys;
import com.alterel.notification.NotificationHelper;
import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.IniFile;

public class PushNotifier {
	
	public final static String KEY_UPDATE_PUSH = "updatepush";
	public final static String KEY_URL_PUSH = "urlpush";
	public final static String KEY_MSG_PUSH = "msgpush";
	public final static String KEY_NOTIFY_TITLE = "notifytitle";
	public final static String KEY_NOTIFY_CONTENT = "notifycontent";
	public final static String KEY_NOTIFY_URL = "notifyurl";
	public final static String KEY_IS_CHECK_UPDATE = "isCheckUpdate";
    private static final String PUSH_VERSION_KEY = "PushVersion";
	
	private IniFile updateConfig = null;
	private Context context = null;
	
	/**
	 * The order here is the priority order: when the maximum count runs out, the types later in
	 * this array are skipped.
	 */
	private final String[] pushTypes = new String[]{
			KEY_UPDATE_PUSH,
			KEY_MSG_PUSH,
			KEY_URL_PUSH
		};
	
	private PushConfig pushSettings = null;
	
    public void setUpdateConfig(IniFile newUpdateConfig) {
        if (null != newUpdateConfig) {
        	updateConfig = newUpdateConfig;
        	context = MoSecurityApplication.getInstance().getApplicationContext();
        	pushSettings = new PushConfig(newUpdateConfig, context);
        	if (pushSettings.isPushVersionFresh(PUSH_VERSION_KEY, true)) {
        		if (!dispatchPushes()) {
        			return;
        		}
        	}
        }
    }
    
    private boolean dispatchPushes() {
    	// Only pushes that were actually shown reduce the count. For example, with a maximum of 2,
    	// if update and message both show (2→1→0), the URL type is skipped by the break. A
    	// negative maximum never equals 0, so no cap applies.
    	int maxPushNumber = pushSettings.getMaxPushCount();
    	for (String pushType : pushTypes) {
    		if (0 == maxPushNumber) {
    			break;
    		}
    		// PushConfig decides per type whether that type is due; a type it rejects is not tried
    		// and does not use up the count.
    		boolean shouldPush = pushSettings.shouldPush(pushType, true);
    		if (shouldPush) {
    			boolean hasPushed = false;
    			if (pushType.equals(KEY_UPDATE_PUSH)) {
    				hasPushed = showUpdatePush();
    			} else if (pushType.equals(KEY_URL_PUSH)) {
    				hasPushed = showUrlPush();
    			} else if (pushType.equals(KEY_MSG_PUSH)) {
    				hasPushed = showMsgPush();
    			}
    			if (hasPushed) {
    				maxPushNumber--;
    			}
    		}
    	}
    	return true;
    }
    
    private boolean showUpdatePush() {
    	return false;
    }
    
    private boolean showUrlPush() {
    	boolean hasShown = false;
    	
    	if (updateConfig != null) {
	    	String url = updateConfig.getValue(KEY_URL_PUSH, KEY_NOTIFY_URL);
	    	
	        if (!TextUtils.isEmpty(url)) {
	        	// Dots are stripped before the value is sent with the intent; for example, "1.2.3"
	        	// becomes "123".
	        	String pushVersion = updateConfig.getValue(KEY_URL_PUSH, "pushversion").replace(".", "");
	        	Intent intent = new Intent("com.alterel.push.ACTION_PUSH_URL_JUMP");
	        	intent.putExtra("extra_url_string", url);
	        	intent.putExtra("extra_pushversion_string", pushVersion);
	        	// 265 serves as both the notification id and the PendingIntent request code. With
	        	// FLAG_UPDATE_CURRENT, a later URL push replaces the extras of the earlier pending
	        	// intent instead of adding a second one.
	        	hasShown = showBroadcastNotification(KEY_URL_PUSH, intent, 265);
	        	if (hasShown) {
	        		// The stat key is "urlpush-" followed by the url. It is recorded only when the
	        		// notification was really posted.
	        		String statShareStringKey = new StringBuilder().append(KEY_URL_PUSH).append("-").append(url).toString();
	        		StatKeys.getInstance().recordPair(statShareStringKey, "PopUpPush");
	        	}
	        }
    	}
        return hasShown;
    }
    
    private boolean showMsgPush() {
    	return false;
    }
    
    /**
     * Same flow as showBroadcastNotification, but a tap starts an activity from the intent. It
     * returns true only when the type's section has non-empty content.
     */
    private boolean showActivityNotification(String pushType, Intent intent, int notificationId) {
    	boolean hasShown = false;
    	
    	if (updateConfig != null) {
        	String notifyTitle = updateConfig.getValue(pushType, KEY_NOTIFY_TITLE);
        	String notifyContent = updateConfig.getValue(pushType, KEY_NOTIFY_CONTENT);
        	if (!TextUtils.isEmpty(notifyContent)) {
    	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 
    	        		notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    	        // The app name is used only when the title is null; an empty title string is
    	        // passed through as it is.
    	        String title = null != notifyTitle ? notifyTitle : context.getString(R.string.app_name);
    	        NotificationHelper.getInstance().showNotification(
                		notificationId, 
                		R.drawable.main_icon_36,
                		Notification.FLAG_AUTO_CANCEL, 
                		notifyContent, 
                		title, 
                		notifyContent, 
                		pendingIntent);
    	        hasShown = true;
        	}
    	}
    	
    	return hasShown;
    	
    }
    
    /**
     * Returns false when no configuration is set or the type's content is empty. The caller then
     * does not count this type against the maximum.
     */
    private boolean showBroadcastNotification(String pushType, Intent intent, int notificationId) {
    	boolean hasShown = false;
    	
    	if (updateConfig != null) {
    		String notifyTitle = updateConfig.getValue(pushType, KEY_NOTIFY_TITLE);
        	String notifyContent = updateConfig.getValue(pushType, KEY_NOTIFY_CONTENT);
        	
        	if (!TextUtils.isEmpty(notifyContent)) {
	        	//broadcast intent
	        	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 
	        		notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		        String title = null != notifyTitle ? notifyTitle : context.getString(R.string.app_name);
		        NotificationHelper.getInstance().showNotification(
		        		notificationId,
		        		R.drawable.main_icon_36,
		        		Notification.FLAG_AUTO_CANCEL,
		        		notifyContent,
		        		title,
		        		notifyContent,
		        		pendingIntent);
		        hasShown = true;    		
        	}
    	}
    	
    	return hasShown;
    }

}
