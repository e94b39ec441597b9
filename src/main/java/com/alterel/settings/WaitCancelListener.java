package com.alterel.settings;

import android.content.DialogInterface;

/**
 * Back on the wait dialog closes the screen; results that still arrive are dropped.
 */
class WaitCancelListener implements DialogInterface.OnCancelListener {
    final UnRootAlertDialogActivity activity;

    WaitCancelListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
