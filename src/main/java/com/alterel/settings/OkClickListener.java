package com.alterel.settings;

import android.content.DialogInterface;

/**
 * OK on the success dialog closes the screen.
 */
class OkClickListener implements DialogInterface.OnClickListener {
    final UnRootAlertDialogActivity activity;

    OkClickListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
