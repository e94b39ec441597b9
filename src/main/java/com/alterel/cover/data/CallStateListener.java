/*
 * Listens for phone call state. When the state is idle (0, TelephonyManager.CALL_STATE_IDLE) it
 * sets the CoverManager's contactsEnabled flag and calls requestUpdate(true); other states are
 * ignored.
 */
package com.alterel.cover.data;

import android.telephony.PhoneStateListener;

class CallStateListener extends PhoneStateListener {
	final CoverManager owner;

    CallStateListener(CoverManager owner) {
        this.owner = owner;
    }

	@Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == 0) {
            owner.contactsEnabled = true;
            owner.requestUpdate(true);
        }
    }
}
