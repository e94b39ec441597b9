/*
 * Client handle for the shared binder connection: bind registers with the BinderManager singleton,
 * which calls onConnected once the service binder is available, and getBinder then fetches
 * interfaces by class.
 */
package com.alterel.sync.binder;

import android.content.Context;
import android.os.IBinder;

public class BinderClient
{
    private BinderCallback callback = null;
    
    public BinderClient(BinderCallback cb)
    {
        this.callback = cb;
    }
    
    public void bind(Context context)
    {
        BinderManager.getInstance().register(context, this);
    }
    
    final void onConnected()
    {
        callback.onActivityEvent();
    }
    
    public IBinder getBinder(Class clazz)
    {
        return BinderManager.getInstance().getBinder(clazz);
    }
    
    public void unbind()
    {
        BinderManager.getInstance().unregister(this);
    }
}
