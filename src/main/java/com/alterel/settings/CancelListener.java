package com.alterel.settings;

import android.content.DialogInterface;

/**
 * Back on the confirm dialog closes the screen, like Cancel.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final UnRootAlertDialogActivity activity;

    CancelListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
