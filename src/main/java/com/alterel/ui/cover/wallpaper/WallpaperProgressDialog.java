package com.alterel.ui.cover.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A borderless spinner shown while the wallpaper is saved; the back key cancels it.
 */
public class WallpaperProgressDialog extends Dialog {

    public WallpaperProgressDialog(Activity activity) {
        super(activity);
    }

    public static WallpaperProgressDialog create(Activity activity) {
        WallpaperProgressDialog dialog = new WallpaperProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
