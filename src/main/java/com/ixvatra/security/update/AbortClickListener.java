/*
 * Handles the cancel button on the download progress dialog. It marks the controller cancelled so
 * its finish message is dropped, cancels the running DownloadResult task, and tells the user with
 * a long toast.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alterel.locker.R;

class AbortClickListener implements android.content.DialogInterface.OnClickListener {

    final DownloadController controller;

    AbortClickListener(DownloadController downloadcontroller)
    {
        super();
        controller = downloadcontroller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        controller.cancelled = true;
        controller.result.cancel();
        Toast.makeText(controller.owner.context, controller.owner.context.getString(R.string.update_user_abort), Toast.LENGTH_LONG).show();
    }
}
