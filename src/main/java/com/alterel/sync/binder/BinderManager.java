/*
 * Process-wide singleton that binds to PermanentService and hands the resulting BinderObtainer to
 * clients. register either notifies a client at once or queues it and starts a bind;
 * BinderServiceConnection sets binder and binding and then calls notifyListeners, after which
 * getBinder resolves interfaces by class name.
 */
package com.alterel.sync.binder;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alterel.service.PermanentService;

import java.util.ArrayList;

class BinderManager
{
    private static BinderManager instance = null;
    
    private BinderManager()
    {
        
    }
    
    public static synchronized BinderManager getInstance()
    {
        if(instance == null)
        {
            instance = new BinderManager();
        }
        return instance;
    }
    
    BinderObtainer binder = null;
    /**
     * True from bindService until the connection reports connected or disconnected, so
     * registrations made in that window only queue instead of binding again.
     */
    boolean binding = false;
    private ArrayList listeners = new ArrayList();
    private BinderServiceConnection connection = null;
    
    public void register(Context context, BinderClient client)
    {
        if(binder != null)
        {
            client.onConnected();
        }
        else 
        {
            synchronized(listeners)
            {
                listeners.add(client);
            }
            
            if(!binding)
            {
                binding = true;
                // Binding goes through the application context rather than the calling component,
                // and any earlier connection is unbound before the new one is made.
                Context appContext = context.getApplicationContext();
                Intent intent = new Intent();
                intent.setClass(appContext, PermanentService.class);
                if(connection != null)
                {
                    appContext.unbindService(connection);
                }
                connection = new BinderServiceConnection(this);
                appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    final synchronized void notifyListeners()
    {
        synchronized(listeners)
        {
            // Clients stay listed after notification until unregister, so each is called again if
            // the service connects a second time.
            for(Object object : listeners)
            {
                ((BinderClient)object).onConnected();
            }
        }
    }

    public void unregister(BinderClient client)
    {
        synchronized(listeners)
        {
            if(listeners.contains(client))
            {
                listeners.remove(client);
            }
        }
    }

    public IBinder getBinder(Class clazz)
    {
        if(binder != null)
        {
            try
            {
                return binder.getBinder(clazz.getName());
            }
            catch(RemoteException e)
            {
            }
        }
        return null;
    }
}
