package com.alterel.sync.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BinderServiceConnection implements ServiceConnection
{
    final BinderManager manager;
    
    BinderServiceConnection(BinderManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // Clearing both fields lets the next register call start a new binding.
        manager.binder = null;
        manager.binding = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        manager.binder = BinderObtainer.Stub.asInterface(service);
        // binder is already set here, so clients may call getBinder from inside onConnected.
        manager.binding = false;
        // A host may connect with no binder at all (a null service). Nothing can be looked up
        // then, so clients are not told; the next register call binds again.
        if(manager.binder != null)
        {
            manager.notifyListeners();
        }
    }
}
