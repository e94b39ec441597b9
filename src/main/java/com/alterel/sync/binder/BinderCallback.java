package com.alterel.sync.binder;

/**
 * Told by BinderClient when the shared connection to PermanentService is up, so the binders it
 * hands out can be looked up with BinderClient.getBinder.
 */
public interface BinderCallback
{
    void onActivityEvent();
}
