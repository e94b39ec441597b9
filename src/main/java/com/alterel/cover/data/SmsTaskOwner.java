package com.alterel.cover.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears incoming SMS and lets the cover manager rebuild its list with SMS enabled.
 */
class SmsTaskOwner extends BroadcastReceiver {

    static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    final CoverManager manager;

    SmsTaskOwner(CoverManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_SMS_RECEIVED.equals(intent.getAction())) {
            manager.handler.post(new SmsReceivedTask(this));
        }
    }
}
