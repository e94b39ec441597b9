/*
 * Dialog click handler that finishes the wallpaper activity whichever button was pressed; it sets
 * no result itself.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final CustomWallPaperActivity activity;

    FinishDialogClickListener(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
