package com.drarivik.cleaner.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Keeps the phone's call state (TelephonyManager.CALL_STATE_*). While listening, a
 * CallStateListener reports each change through CallStateUpdater into state.
 */
class StateOwner {
    /**
     * Null until listening first starts; CallStateUpdater ignores changes while it is null.
     */
    Object lock = null;
    boolean enabled = false;
    int state = TelephonyManager.CALL_STATE_IDLE;

    private CallStateListener listener = null;

    /**
     * Starts listening to call state changes. The listener is created here, on the caller's
     * looper thread, because PhoneStateListener delivers its callbacks on that looper.
     */
    void startListening(Context context) {
        if (lock == null) {
            lock = new Object();
        }
        if (listener == null) {
            listener = new CallStateListener(null, new CallStateUpdater(this));
        }
        enabled = true;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            // Without the phone permission or telephony the state stays at its last value.
            enabled = false;
        }
    }

    void stopListening(Context context) {
        enabled = false;
        if (listener == null) {
            return;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception ignore) {
        }
    }
}
