/*
 * Drives the check step. show opens a progress dialog and registers for state-change events, and
 * only then starts the UpdateCheckTask through UpdateManager, so no event is missed. onEvent runs
 * on the notifying thread; when its own task reaches state 2, it posts to its handler, which
 * forwards to the owner's handler so the result is handled there. The dismissed flag, set by the
 * cancel listeners, stops both hops.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.locker.R;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.util.AlertDialogBuilder;

class CheckController implements MonitorListener {

    final UpdateDialogHelper owner;

    public UpdateCheckTask task;

    CheckController(UpdateDialogHelper updatedialoghelper)
    {
        super();
        owner = updatedialoghelper;
        // The Handler binds to the looper of the constructing thread, so this controller must be
        // built on a looper thread such as the UI thread.
        handler = new CheckMessageHandler(this);
        dismissed = false;
    }

    public void show(Context context, boolean manual)
    {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        task = new UpdateCheckTask(2);
        builder.setMessage(R.string.update_dlg_title_tip);
        View view = LayoutInflater.from(owner.context).inflate(R.layout.my_standard_progress, null);
        builder.setView(view);
        builder.setNegativeButton(R.string.btn_cancel, new CheckCancelClickListener(this));
        builder.setOnCancelListener(new CheckCancelListener(this));
		builder.setCheckable(true);
        owner.alertDialog = builder.show();
        MonitorManager.getInstance().registerListener(MonitorManager.EVENT_STATE_CHANGED, this, MonitorManager.PRIORITY_NORMAL);
        UpdateManager.getInstance().startCheck(task);
    }

    public void cancelCheck()
    {
        if(owner.alertDialog != null && owner.alertDialog.isShowing())
            owner.alertDialog.cancel();
    }

    @Override
    public int onEvent(int eventId, Object note1, Object note2)
    {
        if(eventId == MonitorManager.EVENT_STATE_CHANGED && note2 == task && task.getState() == 2)
            if(!dismissed)
                handler.sendEmptyMessage(1);
        return 1;
    }

    private Handler handler;

    private static final int MSG_POLL = 1;

    boolean dismissed;
}
