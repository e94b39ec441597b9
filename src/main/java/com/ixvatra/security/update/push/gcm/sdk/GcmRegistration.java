package com.ixvatra.security.update.push.gcm.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Registration with Google Cloud Messaging through the c2dm intents of Google Play services, as
 * the legacy GCM library did it. The registration id is kept in the "gcm_registration" prefs.
 * On a device without Google Play services the request reaches nobody and the app stays
 * unregistered.
 */
public class GcmRegistration {

    public static final String GSF_PACKAGE = "com.google.android.gsf";
    public static final String INTENT_TO_GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";
    public static final String INTENT_TO_GCM_UNREGISTRATION = "com.google.android.c2dm.intent.UNREGISTER";
    public static final String EXTRA_SENDER = "sender";
    public static final String EXTRA_APPLICATION_PENDING_INTENT = "app";

    private static final String PREFS_NAME = "gcm_registration";
    private static final String PROPERTY_REG_ID = "regId";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getRegistrationId(Context context) {
        return getPrefs(context).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        getPrefs(context).edit().putString(PROPERTY_REG_ID, regId == null ? "" : regId).commit();
    }

    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(getRegistrationId(context));
    }

    /**
     * Asks Google Play services for a registration id for the sender; the answer comes to
     * GCMBaseIntentService.onRegistered. Returns false when no service took the request.
     */
    public static boolean register(Context context, String senderId) {
        Intent intent = new Intent(INTENT_TO_GCM_REGISTRATION);
        intent.setPackage(GSF_PACKAGE);
        intent.putExtra(EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0,
                new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra(EXTRA_SENDER, senderId);
        return startService(context, intent);
    }

    /**
     * Forgets the registration id and asks Google Play services to drop it.
     */
    public static boolean unregister(Context context, String regId) {
        setRegistrationId(context, "");
        Intent intent = new Intent(INTENT_TO_GCM_UNREGISTRATION);
        intent.setPackage(GSF_PACKAGE);
        intent.putExtra(EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0,
                new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return startService(context, intent);
    }

    private static boolean startService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            // No Google Play services, or not allowed to start it.
            return false;
        }
    }
}
