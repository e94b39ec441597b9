/*
 * Confirm button of the update dialog. It closes the check alert if it is showing, then this
 * dialog, and then starts a new DownloadController with the check task, whose result supplies the
 * app size and ini data for the download.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener {

    final UpdateDialogHelper helper;

    final UpdateCheckTask task;

    DownloadClickListener(UpdateDialogHelper updatedialoghelper, UpdateCheckTask checkTask)
    {
        super();
        helper = updatedialoghelper;
        task = checkTask;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    	if (helper.checkAlertDialog != null && helper.checkAlertDialog.isShowing()) {
    		helper.checkAlertDialog.dismiss();
    	}
        dialoginterface.dismiss();
        DownloadController downloadcontroller = new DownloadController(helper);
        downloadcontroller.startDownload(task);
    }
}
