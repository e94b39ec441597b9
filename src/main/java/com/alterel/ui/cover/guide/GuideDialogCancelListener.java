/*
 * Finishes the guide activity when a dialog is canceled, but only if finishOnCancel was set at
 * construction. Otherwise canceling leaves the activity open.
 */
package com.alterel.ui.cover.guide;

import android.content.DialogInterface;

class GuideDialogCancelListener implements DialogInterface.OnCancelListener {
    final CoverGuideActivity activity;
    final boolean finishOnCancel; // 取消时是否结束页面

    GuideDialogCancelListener(CoverGuideActivity activity, boolean finishOnCancel) {
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
    }
    @Override public void onCancel(DialogInterface dialog) {
        if (finishOnCancel) {
            activity.finish();
        }
    }
}
