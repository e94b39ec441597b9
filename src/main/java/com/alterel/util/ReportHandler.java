/*
 * Queue listener for ReportRequest messages posted by TaskDispatcher. On API 11 and above it first
 * forwards each request to the secondary queue. For every junk type except SD caches and UNKNOWN,
 * it then checks or deletes the path and clears the matching saved report key. The request's
 * callback runs after handling, but not when the request is null or its path is empty.
 */
package com.alterel.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.ScanListener;

import java.io.File;

class ReportHandler implements ScanListener {
    @Override
    public void process(Object msg){
        // A message of any other type throws ClassCastException.
        handleRequest((ReportRequest)msg);
    }

  public void handleRequest(ReportRequest request) {
    if (request == null || TextUtils.isEmpty(request.path)) return;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      TaskDispatcher.secondaryDispatcher.post(request);
    }

    switch (request.type) {
      case STD_SDCACHE:
      case ADV_SDCACHE:
        // we do not report sd cache
        break;
      case STD_RUB_ADV:
      case STD_RUB_REMAIN:
      case STD_RUB_TEMP:
      case STD_RUB_BIG:
      case STD_APK:
      case ADV_RUB_ADV:
      case ADV_RUB_REMAIN:
      case ADV_RUB_TEMP:
      case ADV_RUB_BIG:
      case ADV_APK:
      case ADV_RUB_TEMP_EMPTY:
        reportFile(request);
        break;
      default:
        break;
    }

    if (request.callback != null) request.callback.onDone();
  }

  private void reportFile(ReportRequest request) {
    assert (request != null);
    boolean toDelete = false;
    // Without the flag the path only has to exist; with it, the path is deleted through
    // RootManager and the deletion's result is used. A true outcome clears the saved report. For
    // example, STD_APK with sid 7 and path /sdcard/a.apk gives the key t=6&sid=7&p=/sdcard/a.apk.
    if (!request.flag) {
      toDelete = new File(request.path).exists();
    } else {
      toDelete = RootManager.getInstance().deleteDirectory(request.path);
    }

    if (toDelete) {
      String key = "t=" + request.type + "&sid=" + request.sid + "&p=" + request.path;

      Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
      PrefsManager pref = PrefsManager.getInstance(ctx);
      if (pref.hasReport(key)) {
        pref.removeReport(key);
      }
    }
  }
}
