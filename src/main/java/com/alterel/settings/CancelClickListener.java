package com.alterel.settings;

import android.content.DialogInterface;

/**
 * Cancel on the confirm dialog: nothing is mounted and the screen closes.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final UnRootAlertDialogActivity activity;

    CancelClickListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
