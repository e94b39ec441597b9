/*
 * Runs when the check dialog is cancelled. It marks the controller dismissed, cancels the check
 * task, and unregisters the controller from state-change events so no later event reaches it.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

import com.ixvatra.security.monitor.MonitorManager;

class CheckCancelListener implements android.content.DialogInterface.OnCancelListener {

    final CheckController controller;

    CheckCancelListener(CheckController checkcontroller)
    {
        super();
        controller = checkcontroller;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        controller.dismissed = true;
        controller.task.cancel();
        MonitorManager.getInstance().unregisterListener(MonitorManager.EVENT_STATE_CHANGED, controller);
    }
}
