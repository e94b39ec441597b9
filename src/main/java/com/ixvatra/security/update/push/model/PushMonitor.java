/*
 * Links the app's event monitor to the push code. The single instance registers for zip-update
 * events when first created. When the updated package is op2, it rebuilds PushManager's list and
 * then notifies the registered callback with type 2. Nothing happens until setCallback has been
 * given a non-null callback.
 */
package com.ixvatra.security.update.push.model;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

public class PushMonitor implements MonitorListener {

    private static PushMonitor instance = null;
    private PushCallback callback = null;

    /**
     * Registration happens only here, so getInstance must have been called before updates are
     * heard.
     */
    private PushMonitor() {
        MonitorManager.getInstance().addListener(MonitorManager.EVENT_ZIP_UPDATE, this, MonitorManager.PRIORITY_NORMAL);
    }
    
    public static PushMonitor getInstance() {
        if (instance == null) {
            instance = new PushMonitor();
        }
        
        return instance;
    }
    
    public void setCallback(PushCallback c) {
        callback = c;
    }
    
    @Override
    public int onEvent(int eventId, Object arg1, Object arg2) {
        
        // Without a callback the event is ignored, reload included.
        if (callback != null) {
            if (eventId == MonitorManager.EVENT_ZIP_UPDATE) {
                
                if (arg1 != null) {
                    
                    String pushType = null;
                    
                    if (arg1 instanceof String) {
                        pushType = (String)arg1;
                    }
                    
                    if (pushType != null) {
                        // Reload only when the push config package was updated
                        if ("op2".equals(pushType)) {
                            // Reloads before notifying, so the callback sees the new pushes.
                            PushManager.getInstance().reload();
                            callback.onPushType(PushTypes.typeTwo);
                        }
                    }
                }
            }
        }
        
        // Returns 0 whatever the event.
        return 0;
    }

}
