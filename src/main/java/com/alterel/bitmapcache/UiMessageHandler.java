/*
 * Handler for UiDispatcher that dispatches only messages whose what is a pending key and then
 * removes that key. It saves what first, because dispatchMessage overwrites it with the caller's
 * value.
 */
package com.alterel.bitmapcache;

import android.os.Handler;
import android.os.Message;

class UiMessageHandler extends Handler {
    final UiDispatcher outer;

    UiMessageHandler(UiDispatcher uidispatcher) {
        super();
        this.outer = uidispatcher;
    }


    @Override
    public void handleMessage(Message msg) {
        if (this.outer.pendingCallbacks.containsKey(msg.what)) {
            int savedWhat = msg.what;

            this.outer.dispatchMessage(msg);

            msg.what = savedWhat;
            this.outer.pendingCallbacks.remove(Integer.valueOf(msg.what));
        }
        removeMessages(msg.what);
    }
}
