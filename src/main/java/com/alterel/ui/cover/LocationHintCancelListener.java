/*
 * Finishes the location hint activity when its dialog is cancelled, skipping the confirm report
 * that the OK handler sends.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;

class LocationHintCancelListener implements DialogInterface.OnCancelListener {

    final CoverLocationHintActivity activity;

    LocationHintCancelListener(CoverLocationHintActivity coverlocationhintactivity) {
        activity = coverlocationhintactivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
