/*
 * Send button for the crash dialog: it emails the log, then always closes the activity, whether or
 * not a mail app opened.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class SendClickListener implements DialogInterface.OnClickListener {
    final CrashFeedbackActivity activity;

    SendClickListener(CrashFeedbackActivity crashFeedbackActivity) {
        activity = crashFeedbackActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        activity.sendFeedbackEmail();
        activity.finish();
    }
}
