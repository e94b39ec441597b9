package com.alterel.sync.binder;

/**
 * Routes the connection callback to the activity's onBinderConnected.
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
        activity.onBinderConnected();
    }
}
