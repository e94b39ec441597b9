/*
 * ServiceConnection for the manager's remote binding. On connect it wraps the binder with
 * ICMAPI.Stub.asInterface, stores the proxy in manager.cmService and posts manager.clearTask to
 * the shared background handler.
 */
package com.alterel.cover.data;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alterel.api.ICMAPI;
import com.alterel.watcher.BackgroundThread;

class CoverServiceConnection implements ServiceConnection {

    final CoverManager manager;

    CoverServiceConnection(CoverManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.cmService = ICMAPI.Stub.asInterface(service);
        // Posted only after cmService is assigned, so the task can reach the proxy.
        BackgroundThread.getHandler().post(manager.clearTask);
    }
}
