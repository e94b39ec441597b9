package com.alterel.settings;

import android.os.Handler;
import android.os.Message;

/**
 * Row actions of the trusted-app list arrive here: MSG_REMOVE asks the activity to remove the row
 * at arg1.
 */
class TrustAppHandler extends Handler {
    static final int MSG_REMOVE = 1;

    final TrustAppListActivity activity;

    TrustAppHandler(TrustAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REMOVE:
                activity.removeItem(msg.arg1);
                break;
        }
    }
}
