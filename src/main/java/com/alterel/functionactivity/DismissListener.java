package com.alterel.functionactivity;

import android.content.DialogInterface;

/**
 * The crash feedback activity only hosts its dialog, so it closes whenever the dialog goes away
 * (back key, outside touch, or after a button).
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final CrashFeedbackActivity activity;

    DismissListener(CrashFeedbackActivity crashFeedbackActivity) {
        activity = crashFeedbackActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
