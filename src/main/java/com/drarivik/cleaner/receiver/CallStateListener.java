/*
 * Phone state listener that keeps a number passed in at construction. Every call state change,
 * whatever its value, goes to the optional callback first and then to the platform listener.
 */
package com.drarivik.cleaner.receiver;

import android.telephony.PhoneStateListener;

public class CallStateListener extends PhoneStateListener {

    private String number;

    private CallStateCallback callback = null;

    public CallStateListener(String sNumber, CallStateCallback callback) {
        number = sNumber;
        this.callback = callback;
    }

    public String getNumber() {
        return number;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            default:
                if (null != callback) {
                    callback.onStateChanged(state);
                }
                super.onCallStateChanged(state, incomingNumber);
                break;
        }
    }
}
