/*
 * Dialog click handler that starts saving to the path in the activity's launching intent under
 * "image_output_path". The pressed button is ignored, and a missing extra passes null.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmSaveClickListener implements DialogInterface.OnClickListener {
    final CustomWallPaperActivity activity;
    
    ConfirmSaveClickListener(CustomWallPaperActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = activity.getIntent();
        String outputPath = intent.getStringExtra("image_output_path");
        activity.startSave(outputPath);
    }
}
