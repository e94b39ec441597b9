/*
 * Opens the system alarm-setting screen from the toolbox panel. The intent is built once in the
 * base constructor, and a failed start shows an error toast instead.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.ui.cover.toolbox.action.BaseAction;

/**
 * Panel action for opening the alarm clock app.
 */
class AlarmAction extends BaseAction {
    final ToolboxPanel panel;

    public AlarmAction(ToolboxPanel panel, Context context, View view) {
        super(context, view);

        this.panel = panel;
    }

    /**
     * createIntent never returns null here, so a dismiss is always requested; if no activity
     * handles the intent, BaseAction.launch catches the exception and calls onLaunchFailed.
     */
    @Override
    public void launch() {
        panel.onActionLaunched(5, 0, 0);

        if (launchIntent != null) {
            panel.toolboxManager.requestDismiss(19);
        }

        super.launch();
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.setAction(AlarmClock.ACTION_SET_ALARM);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    public void onLaunchFailed() {
        showToast(panel.context.getString(R.string.toast_error_alarm));
    }
}
