/*
 * Runs on the helper's looper and finishes both steps. what=0 closes the check dialog and passes
 * the check task to handleUpdateResult. what=1 installs the update when the download result is 0;
 * otherwise it passes that code to showFailureDialog, which skips code 2.
 */
package com.ixvatra.security.update;

import android.os.Handler;
import android.os.Message;

class UpdateMessageHandler extends Handler {

    final UpdateDialogHelper dialogHelper;

    UpdateMessageHandler( UpdateDialogHelper dialoghelper)
    {
        super();
        dialogHelper = dialoghelper;
    }

    private void onCheckDone(CheckController controller)
    {
        controller.cancelCheck();
        UpdateCheckTask task = controller.task;
        
        dialogHelper.handleUpdateResult(task);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                onCheckDone((CheckController) msg.obj);
                break;
            case 1:
                DownloadController controller = (DownloadController) msg.obj;
                controller.onFinish();
                DownloadResult task = controller.result;
                if(task.getResult() == 0)
                {
                  UpdateManager.getInstance().installUpdate();
                }
                else
                {
                    dialogHelper.showFailureDialog(task.getResult());
                }
                break;
        }
        
      }
}
