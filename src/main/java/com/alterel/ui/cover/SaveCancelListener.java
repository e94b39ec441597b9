/*
 * When the progress dialog is cancelled, cancels the activity's saveTask with interruption
 * allowed, so a running background save can be interrupted.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnCancelListener
{
    final WallpaperSaveTask task;
    
    SaveCancelListener(WallpaperSaveTask t) {
        task = t;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity.saveTask.cancel(true);
    }
}
