package com.alterel.bitmapcache;

import android.os.Message;

/**
 * A message queued by UiDispatcher: the caller's own what and the callback that will receive it.
 */
class PendingCallback {

    final UiDispatcher dispatcher;
    final int what;
    final Message message;
    final MessageCallback callback;

    PendingCallback(UiDispatcher dispatcher, int what, Message message, MessageCallback callback) {
        this.dispatcher = dispatcher;
        this.what = what;
        this.message = message;
        this.callback = callback;
    }
}
