package com.alterel.settings;

import android.os.Message;
import android.view.View;

/**
 * The remove button of one trusted-app row: the activity is asked, through the adapter's handler,
 * to remove that row.
 */
class RemoveClickListener implements View.OnClickListener {
    final TrustAppListAdapter adapter;
    final int position;

    RemoveClickListener(TrustAppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.handler != null) {
            Message msg = adapter.handler.obtainMessage(TrustAppHandler.MSG_REMOVE, position, 0);
            adapter.handler.sendMessage(msg);
        }
    }
}
