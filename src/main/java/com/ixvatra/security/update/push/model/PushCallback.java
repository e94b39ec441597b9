/*
 * Listener that PushMonitor calls after an op2 reload, passing a PushTypes value.
 */
package com.ixvatra.security.update.push.model;

public interface PushCallback {

    public void onPushType(String type);
}
