package com.alterel.settings;

import android.content.DialogInterface;

/**
 * Back on the retry dialog closes the screen.
 */
class RetryCancelListener implements DialogInterface.OnCancelListener {
    final UnRootAlertDialogActivity activity;

    RetryCancelListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
