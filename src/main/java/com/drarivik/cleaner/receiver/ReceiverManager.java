package com.drarivik.cleaner.receiver;

import android.content.Context;

import com.ixvatra.security.monitor.MonitorManager;

/**
 * Attaches the cleaner's listeners in the service process: the call-state listener and the
 * screen-state monitor. attach runs for every check intent PermanentService receives, so it does
 * nothing once attached; detach undoes it when the service is destroyed.
 */
public class ReceiverManager {
    private static ReceiverManager instance = null;

    private final StateOwner callState = new StateOwner();
    private Context context = null;
    private boolean attached = false;

    private ReceiverManager() {
    }

    public static synchronized ReceiverManager getInstance() {
        if (instance == null) {
            instance = new ReceiverManager();
        }
        return instance;
    }

    public synchronized void attach(Context context) {
        if (attached || context == null) {
            return;
        }
        attached = true;
        this.context = context.getApplicationContext();

        callState.startListening(this.context);
        MonitorManager.getInstance().register(MonitorManager.TYPE_SCREEN_EVENT,
                ScreenStateMonitor.getInstance(), MonitorManager.PRIORITY_NORMAL);
    }

    public synchronized void detach() {
        if (!attached) {
            return;
        }
        attached = false;

        MonitorManager.getInstance().unregister(MonitorManager.TYPE_SCREEN_EVENT,
                ScreenStateMonitor.getInstance());
        callState.stopListening(context);
        context = null;
    }
}
