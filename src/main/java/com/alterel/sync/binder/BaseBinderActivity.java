package com.alterel.sync.binder;

import android.app.Activity;
import android.os.IBinder;

/**
 * Activity that reaches PermanentService's binders through a BinderClient. connectIpcService binds
 * once; onIpcConnected runs when the binders can be looked up with getIpcBinder.
 */
public class BaseBinderActivity extends Activity
{
    private BinderClient binderClient = null;

    /**
     * Repeated calls keep the first client, so the activity binds at most once until onDestroy.
     */
    public void connectIpcService()
    {
        if(binderClient == null)
        {
            binderClient = new BinderClient(new BinderActivityAdapter(this));
            binderClient.bind(this);
        }
    }

    /**
     * Null before connectIpcService, after onDestroy, or while the service is not connected.
     */
    public IBinder getIpcBinder(Class clazz)
    {
        if(binderClient == null)
        {
            return null;
        }
        return binderClient.getBinder(clazz);
    }

    /**
     * Called through BinderActivityAdapter once the service connects.
     */
    final void onBinderConnected()
    {
        // The activity may already be gone when a late connection arrives.
        if(binderClient != null)
        {
            onIpcConnected();
        }
    }

    /**
     * Subclasses that call connectIpcService look up their binders here.
     */
    public void onIpcConnected()
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(binderClient != null)
        {
            binderClient.unbind();
            binderClient = null;
        }
    }
}
