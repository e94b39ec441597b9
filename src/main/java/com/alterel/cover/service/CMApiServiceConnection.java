/*
 * Receives the binding result for CMApiConnector. On connect it wraps the binder as an ICMAPI in
 * the connector's api field, logs, and posts cleanTask to the BackgroundThread handler. On
 * disconnect it removes a cleanTask that has not run yet.
 */
package com.alterel.cover.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alterel.api.ICMAPI;
import com.alterel.util.CmLogger;
import com.alterel.watcher.BackgroundThread;

class CMApiServiceConnection implements ServiceConnection{
    final CMApiConnector owner;

    CMApiServiceConnection(CMApiConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BackgroundThread.getHandler().removeCallbacks(owner.cleanTask);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The standard AIDL Stub.asInterface returns the local object when the service is in the
        // same process and a proxy otherwise.
        owner.api = ICMAPI.Stub.asInterface(binder);
        CmLogger.logWithoutTag("Locker", "do LockScreenMemClean");
        BackgroundThread.getHandler().post(owner.cleanTask);
    }
}
