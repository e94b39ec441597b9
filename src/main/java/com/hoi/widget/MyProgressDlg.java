package com.hoi.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog with a title, a horizontal progress bar, a line of text under it and up to three
 * buttons. Used while the app package downloads.
 */
public class MyProgressDlg {

    private final AlertDialog dialog;
    private final ProgressBar progressBar;
    private final TextView infoText;

    private MyProgressDlg(Context context, int titleId) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        infoText = new TextView(context);
        layout.addView(infoText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new AlertDialog.Builder(context).setTitle(titleId).setView(layout).create();
        dialog.setCanceledOnTouchOutside(false);
    }

    public static MyProgressDlg create(Context context, int titleId) {
        return new MyProgressDlg(context, titleId);
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3).
     */
    public void setButton(int which, String text, DialogInterface.OnClickListener listener) {
        dialog.setButton(which, text, listener);
    }

    public void show() {
        dialog.show();
    }

    public void setTitle(int titleId) {
        dialog.setTitle(titleId);
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(Math.max(max, 1));
    }

    public void setProgressValue(int value) {
        progressBar.setProgress(value);
    }

    public void setInfoText(String text) {
        infoText.setText(text);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
