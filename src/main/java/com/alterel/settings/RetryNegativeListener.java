package com.alterel.settings;

import android.content.DialogInterface;

/**
 * Cancel on the retry dialog: the failed apps stay as they are and the screen closes.
 */
class RetryNegativeListener implements DialogInterface.OnClickListener {
    final UnRootAlertDialogActivity activity;

    RetryNegativeListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
