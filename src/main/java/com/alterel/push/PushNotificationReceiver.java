/*
 * Handles the broadcast for a push URL jump. For ACTION_PUSH_URL_JUMP with a non-empty URL extra,
 * it builds an ACTION_VIEW intent for that URL. It starts the intent through DisplayUtils only if
 * some activity resolves it. Other actions and empty URLs are ignored.
 */
package com.alterel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.launcher.DisplayUtils;

import java.util.List;

public class PushNotificationReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_URL_JUMP = "com.alterel.push.ACTION_PUSH_URL_JUMP";
	public static final String EXTRA_URL_STRING = "extra_url_string"; //跳转URL
	public static final String EXTRA_PUSH_VERSION_STRING = "extra_pushversion_string"; //推送项版本
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(ACTION_PUSH_URL_JUMP.equals(intent.getAction())) {
			String url = intent.getStringExtra(EXTRA_URL_STRING);
			intent.getStringExtra(EXTRA_PUSH_VERSION_STRING);
			if(!TextUtils.isEmpty(url)) {
				Intent webViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// A receiver's context is not an activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PackageManager pm = context.getPackageManager();
				// Launches only if some activity can handle the URL.
				List<ResolveInfo> list = pm.queryIntentActivities(webViewIntent, PackageManager.MATCH_DEFAULT_ONLY);
	        	if(list != null && !list.isEmpty()) {
	        		DisplayUtils.startActivitySafely(context, webViewIntent);
	        	}
			}
			
		}
	}

}
