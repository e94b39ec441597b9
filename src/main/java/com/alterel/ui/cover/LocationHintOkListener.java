/*
 * Confirm handler for the location hint dialog: reports the confirm with the activity's package
 * name, dismisses the dialog and posts the activity's hideRunnable to its handler with no delay.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;

import com.alterel.launcher.DisplayUtils;

class LocationHintOkListener implements DialogInterface.OnClickListener {

    final CoverLocationHintActivity activity;

    LocationHintOkListener(CoverLocationHintActivity coverlocationhintactivity) {
        activity = coverlocationhintactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        DisplayUtils.onLocationHintConfirm(activity.getPackageName());
        dialog.dismiss();
        activity.handler.post(activity.hideRunnable);
    }
}
