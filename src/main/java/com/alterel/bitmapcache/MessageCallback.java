package com.alterel.bitmapcache;

import android.os.Message;

/**
 * Receives a message sent through UiDispatcher.sendWithCallback or sendDelayed, on the
 * dispatcher's thread, with the message's original what.
 */
public interface MessageCallback {
    void handleMessage(Message msg);
}
