package com.ixvatra.security;

import android.util.Log;

import com.alterel.sync.binder.BinderCallback;

/**
 * Connection callback of the Application's own binder client. Binding at start keeps the
 * PermanentService running alongside the process; nothing else waits for the connection, so it
 * only notes it.
 */
class AppCallbacks implements BinderCallback {

    private static final String TAG = "AppCallbacks";

    private final MoSecurityApplication application;

    AppCallbacks(MoSecurityApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityEvent() {
        Log.d(TAG, "service bound in " + application.getCurrentProcessName());
    }
}
