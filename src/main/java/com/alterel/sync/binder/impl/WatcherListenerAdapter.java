/*
 * Bridges AppLaunchMonitor to ForgroundWindowListenerImpl: each launch-watcher event is forwarded
 * unchanged to the owner's matching notify method, which then calls the registered remote
 * callbacks.
 */
package com.alterel.sync.binder.impl;

import com.alterel.watcher.AppLaunchListener;

class WatcherListenerAdapter implements AppLaunchListener
{
    final ForgroundWindowListenerImpl owner;
    
    WatcherListenerAdapter(ForgroundWindowListenerImpl owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void notifyForegroundWindow()
    {
        owner.notifyForegroundWindow();
    }

    @Override
    public void notifyWindowChanged(String packageName)
    {
        owner.notifyWindowChanged(packageName);
    }

    @Override
    public void notifyWindowClosed()
    {
        owner.notifyWindowClosed();
    }
}
