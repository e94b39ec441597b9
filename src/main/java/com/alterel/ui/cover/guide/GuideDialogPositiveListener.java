/*
 * Handles the dialog's positive button by opening the system app-details screen for this package
 * and posting the activity's timeout task to its handler.
 */
package com.alterel.ui.cover.guide;

import android.content.DialogInterface;

import com.alterel.launcher.DisplayUtils;

class GuideDialogPositiveListener implements DialogInterface.OnClickListener {
    final CoverGuideActivity activity;
    final boolean finishAfter; // 是否结束主页面

    GuideDialogPositiveListener(CoverGuideActivity activity, boolean finishAfter) {
        this.activity = activity;
        this.finishAfter = finishAfter;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // 打开设置界面
        DisplayUtils.openAppDetails(activity, activity.getPackageName());
        // Posted rather than run inline, so the task runs after this click callback returns.
        activity.handler.post(activity.timeoutTask);
        if (finishAfter) {
            // Only sets a flag; this listener does not finish the activity itself.
            activity.shouldFinish = true;
        }
    }
}
