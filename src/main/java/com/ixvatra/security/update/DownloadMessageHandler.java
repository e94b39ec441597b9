/*
 * Applies DownloadController's messages on its looper thread. Messages 0 and 1 set the dialog's
 * maximum and progress from an Integer payload. Message 2 forwards the controller to the owner's
 * handler as what=1, rechecking cancelled since it may be set after posting.
 */
package com.ixvatra.security.update;

import android.os.Handler;
import android.os.Message;

class DownloadMessageHandler extends Handler {

    final DownloadController controller;

    DownloadMessageHandler(DownloadController downloadcontroller)
    {
        super();
        controller = downloadcontroller;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
          case 0:
              int max = ((Integer)msg.obj).intValue();
              controller.owner.checkProgressDlg.setMaxProgress(max);
              break;
          case 1:
              int progress = ((Integer)msg.obj).intValue();
              controller.owner.checkProgressDlg.setProgressValue(progress);
              break;
          case 2:
              if(!controller.cancelled)
                  Message.obtain(controller.owner.messageHandler, 1, controller).sendToTarget();
              break;
      }
    }
}
