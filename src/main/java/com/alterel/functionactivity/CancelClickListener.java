package com.alterel.functionactivity;

import android.content.DialogInterface;

/**
 * Cancel on the crash feedback dialog: nothing is sent and the activity closes.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final CrashFeedbackActivity activity;

    CancelClickListener(CrashFeedbackActivity crashFeedbackActivity) {
        activity = crashFeedbackActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
