package com.alterel.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.model.ApkInfo;

/**
 * Fills the APK list as ApkScanTask reports: STATE_SCANNING adds one file and updates the count
 * in the title; STATE_DONE shows the empty hint when nothing was found.
 */
class ApkListHandler extends Handler {
    static final int STATE_SCANNING = 1;
    static final int STATE_DONE = 2;

    final ApkWhiteListItemActivity activity;

    ApkListHandler(ApkWhiteListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.adapter == null) {
            return;
        }
        switch (msg.what) {
            case STATE_SCANNING:
                activity.adapter.addItem((ApkInfo) msg.obj);
                activity.adapter.notifyDataSetChanged();
                updateTitle();
                break;
            case STATE_DONE:
                boolean empty = activity.adapter.getCount() == 0;
                activity.noItemView.setVisibility(empty ? View.VISIBLE : View.GONE);
                activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                break;
        }
    }

    private void updateTitle() {
        String text = activity.getString(R.string.settings_whitelist_JunkApk) + "("
                + Integer.toString(activity.adapter.getCount()) + ")";
        ((TextView) activity.findViewById(R.id.whitelist_title)).setText(text);
    }
}
