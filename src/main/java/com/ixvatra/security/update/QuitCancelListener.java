/*
 * Handles a cancel, such as the back key, on the update confirm dialog. When the result's switch
 * is SWITCH_1, the dialog is dismissed and the app exits; for other switches nothing is done here.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

import com.alterel.launcher.DisplayUtils;

class QuitCancelListener implements android.content.DialogInterface.OnCancelListener {

    final UpdateDialogHelper helper;

    final UpdateResult result;

    QuitCancelListener(UpdateDialogHelper updatedialoghelper, UpdateResult updateresult)
    {
        super();
        helper = updatedialoghelper;
        result = updateresult;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    if (result.state == BaseUpdateTask.SWITCH_1) {
      dialog.dismiss();
      DisplayUtils.exitApp();
    }
    }
}
