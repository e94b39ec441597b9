package com.alterel.sync.binder.impl;

import com.ixvatra.security.update.ApkUpdateChecker;

/**
 * Service-side update binder: a client asks the service process to run its automatic update
 * check. The checker keeps its own interval and network conditions, so repeated calls are cheap.
 */
public class UpdateControllerImpl extends UpdateController.Stub
{
    @Override
    public void update()
    {
        ApkUpdateChecker.getInstance().scheduleCheck();
    }
}
