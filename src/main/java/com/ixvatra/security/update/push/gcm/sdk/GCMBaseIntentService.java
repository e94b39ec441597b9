package com.ixvatra.security.update.push.gcm.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Client side of Google Cloud Messaging, as the legacy GCM library did it: GcmBroadcastReceiver
 * hands the c2dm intents from Google Play services to this service, which dispatches them to the
 * callbacks below.
 * <ul>
 * <li>com.google.android.c2dm.intent.REGISTRATION: extra registration_id gives onRegistered (the
 * id is stored by GcmRegistration); extra unregistered gives onUnregistered; extra error gives
 * onError, or onRecoverableError for SERVICE_NOT_AVAILABLE.</li>
 * <li>com.google.android.c2dm.intent.RECEIVE: message_type deleted_messages gives
 * onDeletedMessages with total_deleted; any other message gives onMessage.</li>
 * </ul>
 */
public abstract class GCMBaseIntentService extends IntentService {

    public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_SPECIAL_MESSAGE = "message_type";
    public static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    public static final String EXTRA_TOTAL_DELETED = "total_deleted";
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    protected GCMBaseIntentService(String name) {
        super(name);
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    public abstract void onError(Context context, String errorId);

    /**
     * Called for SERVICE_NOT_AVAILABLE. The answer is not used here: registration is asked for
     * again the next time PushManager.registerOrReport finds no id.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            handleRegistration(context, intent);
        } else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
            String messageType = intent.getStringExtra(EXTRA_SPECIAL_MESSAGE);
            if (VALUE_DELETED_MESSAGES.equals(messageType)) {
                int total = 0;
                String sTotal = intent.getStringExtra(EXTRA_TOTAL_DELETED);
                if (sTotal != null) {
                    try {
                        total = Integer.parseInt(sTotal);
                    } catch (NumberFormatException e) {
                        total = 0;
                    }
                }
                onDeletedMessages(context, total);
            } else {
                onMessage(context, intent);
            }
        }
    }

    private void handleRegistration(Context context, Intent intent) {
        String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
        String error = intent.getStringExtra(EXTRA_ERROR);
        String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
        if (!TextUtils.isEmpty(registrationId)) {
            GcmRegistration.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
        } else if (unregistered != null) {
            String oldId = GcmRegistration.getRegistrationId(context);
            onUnregistered(context, oldId);
        } else if (error != null) {
            if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                onRecoverableError(context, error);
            } else {
                onError(context, error);
            }
        }
    }
}
