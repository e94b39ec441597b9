/*
 * Second hop of the check result. It forwards what=1 as a what=0 message carrying the controller
 * to the owner's handler, and rechecks dismissed because the user may cancel after posting.
 */
package com.ixvatra.security.update;

import android.os.Handler;
import android.os.Message;

class CheckMessageHandler extends Handler {

    final CheckController controller;

    CheckMessageHandler(CheckController checkcontroller)
    {
        super();
        controller = checkcontroller;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(msg.what == 1)
            if(!controller.dismissed)
                Message.obtain(controller.owner.messageHandler, 0, controller).sendToTarget();
    }
}
