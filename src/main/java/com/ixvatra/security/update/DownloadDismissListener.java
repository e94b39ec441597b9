/*
 * Runs on every dismissal of the download dialog. It marks the controller cancelled, cancels the
 * download task and unregisters the controller from state-change events. When the check result's
 * switch is SWITCH_1, it then exits the app.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.monitor.MonitorManager;

class DownloadDismissListener implements android.content.DialogInterface.OnDismissListener {

    final DownloadController controller;

    final UpdateCheckTask task;

    DownloadDismissListener(DownloadController downloadcontroller, UpdateCheckTask updatechecktask)
    {
        super();
        controller = downloadcontroller;
        task = updatechecktask;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        controller.cancelled = true;
        controller.result.cancel();
        MonitorManager.getInstance().unregisterListener(MonitorManager.EVENT_STATE_CHANGED, controller);
        if (this.task.getUpdateResult().state == BaseUpdateTask.SWITCH_1) {
          DisplayUtils.exitApp();
        }
    }
}
