/*
 * Negative button of the update confirm dialog. It always dismisses the dialog, and for switch
 * SWITCH_1, where the button is labelled as quit, it also exits the app.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

import com.alterel.launcher.DisplayUtils;

class QuitClickListener implements android.content.DialogInterface.OnClickListener {

    final UpdateDialogHelper helper;

    final UpdateResult result;

    QuitClickListener(UpdateDialogHelper updatedialoghelper, UpdateResult updateresult)
    {
        super();
        helper = updatedialoghelper;
        result = updateresult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    if (result.state == BaseUpdateTask.SWITCH_1) {
      DisplayUtils.exitApp();
    }
    }
}
