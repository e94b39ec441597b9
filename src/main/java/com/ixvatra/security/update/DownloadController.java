/*
 * Drives the download step. startDownload builds the progress dialog in the owner's
 * checkProgressDlg, registers for state-change events, then hands a DownloadResult task to
 * UpdateManager. onEvent runs on the notifying thread and only turns state changes into messages
 * (0 max, 1 progress, 2 finished). DownloadMessageHandler then applies those messages to the
 * dialog on its own thread. The cancelled flag, set by the abort button or by any dismissal of the
 * dialog, suppresses the finished message.
 */
package com.ixvatra.security.update;

import android.os.Handler;
import android.os.Message;

import com.alterel.locker.R;
import com.hoi.widget.MyProgressDlg;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.util.SizeFormatter;

class DownloadController implements MonitorListener {

    final UpdateDialogHelper owner;

    public DownloadResult result;

    boolean cancelled;

    DownloadController(UpdateDialogHelper updatedialoghelper)
    {
        super();
        owner = updatedialoghelper;
        result = new DownloadResult();
        cancelled = false;
        // The handler binds to the constructing thread's looper, which is where the dialog updates
        // run.
        progressHandler = new DownloadMessageHandler(this);
    }

    public void startDownload(UpdateCheckTask task)
    {
        owner.checkProgressDlg = MyProgressDlg.create(owner.context, R.string.update_dlg_title_tip);
        // -2 is DialogInterface.BUTTON_NEGATIVE.
        owner.checkProgressDlg.setButton(-2, owner.context.getString(R.string.update_cancel), new AbortClickListener(this));
        owner.checkProgressDlg.show();
		owner.checkProgressDlg.setTitle(R.string.update_apk_wait);
        // The bar starts scaled to the app size from the check result; a STATE_4 event may later
        // replace the maximum.
        owner.checkProgressDlg.setMaxProgress(task.getUpdateResult().appSize);
        owner.checkProgressDlg.setProgressValue(0);
        owner.checkProgressDlg.setInfoText(owner.context.getString(R.string.update_total_file, SizeFormatter.format(task.getUpdateResult().appSize)));

        owner.checkProgressDlg.setOnDismissListener(new DownloadDismissListener(this, task));
        MonitorManager.getInstance().registerListener(MonitorManager.EVENT_STATE_CHANGED, this, MonitorManager.PRIORITY_NORMAL);
        UpdateManager updatemanager = UpdateManager.getInstance();
        // Versions are handed over before startUpdate so the task has them when it starts. The
        // listener is already registered, so no state change is missed.
        result.setVersions(task.getAppVersionIni(), task.getAppInfoIni());
        updatemanager.startUpdate(result);
    }

    public void onFinish() {
    }

    @Override
    public int onEvent(int eventId, Object note1, Object note2)
    {
        if(eventId == MonitorManager.EVENT_STATE_CHANGED && note2 == result)
            switch(result.getState()) {
            default:
                break;
            case BaseUpdateTask.STATE_4:
            {
            // The holder only carries the value into a boxed Integer message.
            ProgressHolder progressholder = new ProgressHolder(this);
            synchronized(progressholder)
            {
                progressholder.max = result.getUpdateResult().state;
                Message.obtain(progressHandler, 0, Integer.valueOf(progressholder.max)).sendToTarget();
            }
            break;
            }

            case BaseUpdateTask.STATE_5:
            {
            ProgressHolder progressholder = new ProgressHolder(this);
            synchronized(progressholder)
            {
                progressholder.progress = result.getUpdateResult().appSize;
                Message.obtain(progressHandler, 1, Integer.valueOf(progressholder.progress)).sendToTarget();
            }
            break;
            }
            case 8:
            // Finish is posted only if the user has not cancelled; DownloadMessageHandler checks
            // again.
            if(!cancelled)
                progressHandler.sendEmptyMessage(2);
            break;
            }
        return 1;
    }

    private Handler progressHandler;

    private static final int MSG_SET_MAX = 0;

    private static final int MSG_SET_PROGRESS = 1;

    private static final int MSG_FINISHED = 2;
}
