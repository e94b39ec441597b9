/*
 * Adapts a bind callback to an activity: once the service connection is ready, onActivityEvent
 * calls the stored activity's onBindSuccess.
 */
package com.alterel.sync.binder;

import com.alterel.binderactivity.BaseBinderActivity;

/**
 * Routes the connection callback to the activity's onBindSuccess.
 */
class BinderActivityAdapter implements BinderCallback
{
    final BaseBinderActivity activity;
    
    BinderActivityAdapter(BaseBinderActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onActivityEvent()
    {
        activity.onBindSuccess();
    }
}
