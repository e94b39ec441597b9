package com.alterel.settings;

import android.content.DialogInterface;

/**
 * Grant on the confirm dialog: the wait dialog shows until the mount results arrive as events.
 */
class GrantClickListener implements DialogInterface.OnClickListener {
    final UnRootAlertDialogActivity activity;

    GrantClickListener(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showWaitDialog();
    }
}
