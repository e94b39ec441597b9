/*
 * Keeps the remote listeners for foreground-window events and fans events out to them. register
 * and unregister maintain a map keyed by each callback binder's hash code under a shared lock; the
 * first registration installs an adapter with AppLaunchMonitor, and emptying the map clears it.
 * The monitor calls back through WatcherListenerAdapter into the three notify methods, which call
 * every stored callback while holding the lock, pruning those whose process has died.
 */
package com.alterel.sync.binder.impl;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.alterel.watcher.AppLaunchListener;
import com.alterel.watcher.AppLaunchMonitor;
import com.ixvatra.security.ComponentHolder;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Iterator;

public class ForgroundWindowListenerImpl extends ForgroundWindowListener.Stub
{
    private static String ID = "FloatService";
    /**
     * Maps the boxed Integer binder hash code to its callback; autoboxing makes the int lookups in
     * register and unregister match the stored keys.
     */
    private ArrayMap callbacks = new ArrayMap();
    /**
     * Guards callbacks; register, unregister and every notify pass take it, so a registration
     * waits until an in-progress notification finishes.
     */
    private Object lock = new Object();

    /**
     * One adapter per instance, handed to AppLaunchMonitor when the first callback arrives.
     */
    private AppLaunchListener watcherListener = new WatcherListenerAdapter(this);

    @Override
    public void unregister(ForgroundWindowListenerCallback callback)
    {
        if(callback != null)
        {
            synchronized(lock)
            {
                IBinder binder = callback.asBinder();
                int hashCode = binder.hashCode();
                if(callbacks.containsKey(hashCode))
                {
                    callbacks.remove(Integer.valueOf(hashCode));
                }
                
                // The monitor listener is cleared whenever the map ends up empty, even if this
                // callback was never registered.
                if(callbacks.size() <= 0)
                {
                    AppLaunchMonitor.getInstance(MoSecurityApplication.getInstance()).clearListener();
                }
                
            }
        }
    }

    @Override
    public void register(ForgroundWindowListenerCallback callback)
    {
        if(callback != null)
        {
            try
            {
                synchronized(lock)
                {
                    IBinder binder = callback.asBinder();
                    int hashCode = binder.hashCode();
                    // Keying by the binder's hash code means a second registration of the same
                    // binder is ignored, and a different binder with an equal hash code is not
                    // stored either.
                    if(callbacks.containsKey(hashCode) == false)
                    {
                        callbacks.put(hashCode, callback);
                        // Only the step from empty to one entry installs the listener, so later
                        // registrations do not call setListener again.
                        if(callbacks.size() == 1)
                        {
                            AppLaunchMonitor.getInstance(MoSecurityApplication.getInstance()).setListener(watcherListener);
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // Failures while registering are reported and swallowed, so the remote caller sees
                // no exception.
                ComponentHolder.getInstance().report(e);
            }
        }
    }

    /**
     * Each callback is called in turn. A RemoteException or any other failure from one is ignored
     * so the rest are still notified, and the failing callback stays registered unless its process
     * has died, in which case it is removed.
     */
    public void notifyForegroundWindow()
    {
        synchronized(lock)
        {
            if(callbacks.size() > 0)
            {
                Iterator iter = callbacks.values().iterator();
                while(iter.hasNext())
                {
                    ForgroundWindowListenerCallback callback = (ForgroundWindowListenerCallback) iter.next();
                    if(callback != null)
                    {
                        try
                        {
                            callback.notifyForegroundWindow();
                        }
                        catch(DeadObjectException e)
                        {
                            // Removing through the values iterator deletes the map entry without
                            // breaking the loop; if that empties the map, the monitor listener is
                            // dropped.
                            iter.remove();
                            if(callbacks.size() <= 0)
                            {
                                AppLaunchMonitor.getInstance(MoSecurityApplication.getInstance()).clearListener();
                            }
                        }
                        catch(RemoteException e)
                        {
                            ;
                        }
                        catch(Exception e)
                        {
                            
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pass as notifyForegroundWindow, calling notifyWindowClosed on each callback with the
     * same removal of dead ones and the same ignored failures.
     */
    public void notifyWindowClosed()
    {
        synchronized(lock)
        {
            if(callbacks.size() > 0)
            {
                Iterator iter = callbacks.values().iterator();
                while(iter.hasNext())
                {
                    ForgroundWindowListenerCallback callback = (ForgroundWindowListenerCallback) iter.next();
                    if(callback != null)
                    {
                        try
                        {
                            callback.notifyWindowClosed();
                        }
                        catch(DeadObjectException e)
                        {
                            iter.remove();
                            if(callbacks.size() <= 0)
                            {
                                AppLaunchMonitor.getInstance(MoSecurityApplication.getInstance()).clearListener();
                            }
                        }
                        catch(RemoteException e)
                        {
                            ;
                        }
                        catch(Exception e)
                        {
                            
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pass again, handing pkgName unchanged to each callback's notifyWindowChanged.
     */
    public void notifyWindowChanged(String pkgName)
    {
        synchronized(lock)
        {
            if(callbacks.size() > 0)
            {
                Iterator iter = callbacks.values().iterator();
                while(iter.hasNext())
                {
                    ForgroundWindowListenerCallback callback = (ForgroundWindowListenerCallback) iter.next();
                    if(callback != null)
                    {
                        try
                        {
                            callback.notifyWindowChanged(pkgName);
                        }
                        catch(DeadObjectException e)
                        {
                            iter.remove();
                            if(callbacks.size() <= 0)
                            {
                                AppLaunchMonitor.getInstance(MoSecurityApplication.getInstance()).clearListener();
                            }
                        }
                        catch(RemoteException e)
                        {
                            ;
                        }
                        catch(Exception e)
                        {
                            
                        }
                    }
                }
            }
        }
    }
}
