/*
 * Cancel button of the check dialog. It sets dismissed so pending result messages are dropped and
 * cancels the check task; it does not unregister the monitor listener.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

class CheckCancelClickListener implements android.content.DialogInterface.OnClickListener {

    final CheckController controller;

    CheckCancelClickListener(CheckController checkcontroller)
    {
        super();
        controller = checkcontroller;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        controller.dismissed = true;
        controller.task.cancel();
    }
}
