package com.alterel.settings;

import android.content.DialogInterface;

/**
 * Back on the success dialog closes the screen.
 */
class SuccessCancelListener implements DialogInterface.OnCancelListener {
    final UnRootAlertDialogActivity activity;

    SuccessCancelListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
