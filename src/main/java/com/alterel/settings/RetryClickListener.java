package com.alterel.settings;

import android.content.DialogInterface;

/**
 * Retry on the summary dialog: the wait dialog shows again for the next round of results.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final UnRootAlertDialogActivity activity;

    RetryClickListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showWaitDialog();
    }
}
