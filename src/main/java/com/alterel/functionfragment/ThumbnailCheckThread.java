/*
 * Runs off the UI thread before feedback is sent. It scans the hidden DCIM/.thumbnails folder on
 * external storage and logs two of the totals FileOps.scanSize reports; nothing goes back to the
 * fragment.
 */
package com.alterel.functionfragment;

import android.os.Environment;

import com.alterel.util.CmLogger;
import com.alterel.util.FileOps;
import com.ixvatra.security.update.UpdateConfig;

class ThumbnailCheckThread extends Thread {
    final FeedbackFragment fragment;

   ThumbnailCheckThread(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        String thumbPath = UpdateConfig.resolveRootPath(Environment.getExternalStorageDirectory().getPath()) + "/DCIM/.thumbnails";
        // scanSize fills this three-slot array, and only slots 0 and 2 are logged.
        long[] result = {0, 0, 0};
        FileOps.scanSize(thumbPath, result, null);

        CmLogger.logWithTagD("ThumbnailsFolderCheck", "Before feedback. size=" + result[0] + ", num=" + result[2]);
    }

}
