/*
 * Saves a bitmap to outputPath off the main thread through the activity's saveBitmap. onPreExecute
 * shows a progress dialog whose cancel cancels the save. onPostExecute passes the result to
 * onResult, which runs onSuccess only on true, dismisses the dialog, sets done and recycles the
 * bitmap.
 */
package com.alterel.ui.cover;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alterel.ui.cover.wallpaper.WallpaperProgressDialog;

class WallpaperSaveTask extends AsyncTask<Void, Object, Boolean> {

    final CustomWallPaperActivity activity;
    private Runnable onSuccess;
    private String outputPath;
    private Bitmap bitmap;
    private WallpaperProgressDialog progressDialog;
    private boolean done;

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveWallpaper(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onResult(result);
    }

    public WallpaperSaveTask(CustomWallPaperActivity a, Runnable r, String p, Bitmap pattern,
                      WallpaperProgressDialog progress) {
        activity = a;
        onSuccess = r;
        outputPath = p;
        bitmap = pattern;
        progressDialog = progress;
        done = false;
    }

    @Override
    protected void onPreExecute() {
        // The listener cancels activity.saveTask, which must refer to this task for a cancel to
        // stop it.
        progressDialog.setOnCancelListener(new SaveCancelListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    /**
     * When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so this
     * method does not run.
     */
    protected void onResult(Boolean isSuccess) {
        // Runs only when the save succeeded.
        if (onSuccess != null && Boolean.TRUE.equals(isSuccess))
            onSuccess.run();

        super.onPostExecute(isSuccess);
        progressDialog.dismiss();
        done = true;

        // the bitmap is no longer needed, so release it
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Runs on the background thread, and its Boolean becomes the onPostExecute argument.
     */
    protected Boolean saveWallpaper(Void... params) {
        return activity.saveBitmap(outputPath, bitmap);
    }

}
