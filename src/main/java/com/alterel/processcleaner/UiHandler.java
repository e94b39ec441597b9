package com.alterel.processcleaner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Passes messages on the UI thread to the activity's handleMessage.
 */
class UiHandler extends Handler {
    final EventBasedTitleActivity activity;

    UiHandler(EventBasedTitleActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
