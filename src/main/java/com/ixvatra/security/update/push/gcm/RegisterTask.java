/*
 * Hands the GCM registration id to PushManager.registerDevice as a TYPE_Reg report on a background
 * thread. Afterwards it clears the service's mRegisterTask on the main thread.
 */
package com.ixvatra.security.update.push.gcm;

import android.os.AsyncTask;

import com.ixvatra.security.update.push.PushManager;
import com.ixvatra.security.update.push.ReportType;

class RegisterTask extends AsyncTask<Void, Void, Void> {

    final GCMIntentService mService;
    final String mRegId;


    RegisterTask(GCMIntentService service, String regId) {
        mService = service;
        mRegId = regId;
    }


    @Override
    protected Void doInBackground(Void... params) {
        PushManager.getInstance().registerDevice(ReportType.TYPE_Reg, mRegId);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mService.mRegisterTask = null;
    }
}
