package com.alterel.ui.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Receives PHONE_STATE broadcasts (ringing, off-hook, idle) and tells its listener; the listener
 * reads the current call state itself.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private FloatWindowListener listener;

    public PhoneStateReceiver() {
    }

    public void setListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())
                && listener != null) {
            listener.onStateChanged();
        }
    }
}
