package com.ixvatra.security.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.drarivik.cleaner.receiver.ScreenStateMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process event bus. Listeners register for an event type with a priority; an event is
 * delivered synchronously, on the caller's thread, to the listeners of its type, highest priority
 * first. Listeners may register or unregister while an event is being delivered.
 *
 * attach() turns the system's package and screen broadcasts into TYPE_PACKAGE_* and
 * TYPE_SCREEN_EVENT events, with the Context as first and the Intent as second parameter.
 */
public class MonitorManager {

    private static final String TAG = "MonitorManager";

    public static final int PRIORITY_NORMAL = 0x4FFFFFFF;

    /** A package was installed or replaced. (Context, Intent "package:<name>") */
    public static final int TYPE_PACKAGE_ADD = 1;
    public static final int PACKAGE_ADDED = TYPE_PACKAGE_ADD;
    public static final int EVENT_PACKAGE_ADDED = TYPE_PACKAGE_ADD;
    /** A package was removed. (Context, Intent "package:<name>") */
    public static final int TYPE_PACKAGE_REMOVE = 2;
    public static final int PACKAGE_REMOVED = TYPE_PACKAGE_REMOVE;
    public static final int EVENT_PACKAGE_REMOVED = TYPE_PACKAGE_REMOVE;
    /** Screen on, off or user present. (Context, Intent) */
    public static final int TYPE_SCREEN_EVENT = 3;
    /** An update task changed state. (Integer task event id, BaseUpdateTask) */
    public static final int EVENT_STATE_CHANGED = 4;
    public static final int TYPE_UPDATE_TASK = EVENT_STATE_CHANGED;
    public static final int TYPE_UPDATE_TASK_STATE = EVENT_STATE_CHANGED;
    /** Result of a root check. (Boolean rooted, null) */
    public static final int EVENT_TYPE = 5;
    /** The server's data versions arrived. (ArrayMap of name to version, null) */
    public static final int TYPE_CLOUD_DATA_VERSION = 6;
    public static final int MONITOR_TYPE_VERSIONS = TYPE_CLOUD_DATA_VERSION;
    /** A downloaded zip package was applied. (String package id, null) */
    public static final int EVENT_ZIP_UPDATE = 7;
    public static final int EVENT_REPORT = EVENT_ZIP_UPDATE;
    /** Ad data was updated. (String version key, null) */
    public static final int TYPE_ADV_DATA_UPDATED = 8;
    /** A push message asks for a function. (channel id, action or parameters) */
    public static final int TYPE_PUSH_FUNCTION = 9;
    public static final int TYPE_SAFE_BROWSING_CHANGED = 10;
    /** Cloud config was refreshed. (status, null) */
    public static final int CLOUD_CONFIG = 11;
    /** A statistics counter changed. (null, Long value) */
    public static final int EVENT_STAT = 12;
    public static final int EVENT_ALL_ACTIVITIES_CLOSED = 13;

    private static MonitorManager instance = null;

    /** Event type to its list of Registration, sorted by priority, highest first. */
    private final SparseArray listeners = new SparseArray();

    private Context attachedContext = null;
    private BroadcastReceiver packageReceiver = null;
    private BroadcastReceiver screenReceiver = null;

    private static final class Registration {
        final MonitorListener listener;
        final int priority;

        Registration(MonitorListener listener, int priority) {
            this.listener = listener;
            this.priority = priority;
        }
    }

    private MonitorManager() {
    }

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    /**
     * Adds listener for type; registering the same listener twice for a type keeps one entry.
     */
    public void register(int type, MonitorListener listener, int priority) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            List list = (List) listeners.get(type);
            if (list == null) {
                list = new ArrayList();
                listeners.put(type, list);
            }
            for (int i = 0; i < list.size(); i++) {
                if (((Registration) list.get(i)).listener == listener) {
                    return;
                }
            }
            int index = 0;
            while (index < list.size() && ((Registration) list.get(index)).priority >= priority) {
                index++;
            }
            list.add(index, new Registration(listener, priority));
        }
    }

    public void registerListener(int type, MonitorListener listener, int priority) {
        register(type, listener, priority);
    }

    public void addListener(int type, MonitorListener listener, int priority) {
        register(type, listener, priority);
    }

    public void unregister(int type, MonitorListener listener) {
        synchronized (listeners) {
            List list = (List) listeners.get(type);
            if (list == null) {
                return;
            }
            for (int i = list.size() - 1; i >= 0; i--) {
                if (((Registration) list.get(i)).listener == listener) {
                    list.remove(i);
                }
            }
        }
    }

    public void unregisterListener(int type, MonitorListener listener) {
        unregister(type, listener);
    }

    /**
     * Delivers the event to a snapshot of the type's listeners. A listener that throws is logged
     * and the others still get the event.
     */
    public void notifyEvent(int type, Object param1, Object param2) {
        Object[] snapshot;
        synchronized (listeners) {
            List list = (List) listeners.get(type);
            if (list == null || list.isEmpty()) {
                return;
            }
            snapshot = list.toArray();
        }
        for (Object item : snapshot) {
            MonitorListener listener = ((Registration) item).listener;
            try {
                listener.onEvent(type, param1, param2);
            } catch (RuntimeException e) {
                Log.e(TAG, "listener " + listener + " failed on event " + type, e);
            }
        }
    }

    public void triggerEvent(int type, Object param1, Object param2) {
        notifyEvent(type, param1, param2);
    }

    public void triggerMonitor(int type, Object param1, Object param2) {
        notifyEvent(type, param1, param2);
    }

    public void notifyMonitor(int type, Object param1, Object param2) {
        notifyEvent(type, param1, param2);
    }

    public void report(int type, Object param1, Object param2) {
        notifyEvent(type, param1, param2);
    }

    /**
     * Starts turning package and screen broadcasts into events for this process, and subscribes
     * the screen state monitor to the screen events. Repeated calls do nothing.
     */
    public synchronized void attach(Application application) {
        if (attachedContext != null || application == null) {
            return;
        }
        attachedContext = application.getApplicationContext();

        packageReceiver = new EventReceiver(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        registerSystemReceiver(packageReceiver, packageFilter);

        screenReceiver = new EventReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerSystemReceiver(screenReceiver, screenFilter);

        register(TYPE_SCREEN_EVENT, ScreenStateMonitor.getInstance(), PRIORITY_NORMAL);
    }

    /**
     * The broadcasts come from the system; from Android 13 on the registration says so
     * explicitly, as apps targeting Android 14 must.
     */
    private void registerSystemReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            attachedContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            attachedContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Stops the broadcasts attach() started; listeners stay registered.
     */
    public synchronized void detach() {
        if (attachedContext == null) {
            return;
        }
        try {
            attachedContext.unregisterReceiver(packageReceiver);
            attachedContext.unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "receiver was not registered", e);
        }
        unregister(TYPE_SCREEN_EVENT, ScreenStateMonitor.getInstance());
        packageReceiver = null;
        screenReceiver = null;
        attachedContext = null;
    }

    /**
     * Maps a received broadcast to its event.
     */
    final void onBroadcast(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            notifyEvent(TYPE_PACKAGE_ADD, context, intent);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            notifyEvent(TYPE_PACKAGE_REMOVE, context, intent);
        } else {
            notifyEvent(TYPE_SCREEN_EVENT, context, intent);
        }
    }
}
