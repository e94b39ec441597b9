package com.ixvatra.security.update.push.gcm.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the c2dm REGISTRATION and RECEIVE broadcasts of Google Play services and hands them to
 * the app's GCMIntentService, as the legacy GCM library's receiver did.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String SERVICE_CLASS = "com.ixvatra.security.update.push.gcm.GCMIntentService";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Intent service = new Intent(intent);
        service.setClassName(context.getPackageName(), SERVICE_CLASS);
        try {
            context.startService(service);
        } catch (Exception e) {
            // The service cannot start now (background limits), so this broadcast is dropped.
        }
    }
}
