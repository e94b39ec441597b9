package event.bus;

import android.os.Handler;
import android.os.Looper;

import event.bus.model.Event;
import event.bus.model.EventListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus. Listeners register on a named channel (for example "ui"); an event
 * posted on a channel reaches every listener registered there at delivery time, on the UI thread,
 * whichever thread posted it.
 */
public class EventCenter {
    private static EventCenter instance = null;

    private final HashMap<String, List<EventListener>> channels = new HashMap<String, List<EventListener>>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private EventCenter() {
    }

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    /**
     * Registering the same listener twice on a channel keeps one registration, so onCreate and
     * onResume may both register.
     */
    public void register(String channel, EventListener listener) {
        if (channel == null || listener == null) {
            return;
        }
        synchronized (channels) {
            List<EventListener> listeners = channels.get(channel);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<EventListener>();
                channels.put(channel, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Unregistering a listener that is not registered does nothing.
     */
    public void unregister(String channel, EventListener listener) {
        if (channel == null || listener == null) {
            return;
        }
        synchronized (channels) {
            List<EventListener> listeners = channels.get(channel);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Delivers the event on the UI thread to the listeners still registered on the channel when
     * it is delivered, so a listener that unregistered in between does not get it.
     */
    public void post(final String channel, final Event event) {
        if (channel == null || event == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<EventListener> listeners;
                synchronized (channels) {
                    listeners = channels.get(channel);
                }
                if (listeners == null) {
                    return;
                }
                for (EventListener listener : listeners) {
                    if (listeners.contains(listener)) {
                        listener.onEventReceived(event);
                    }
                }
            }
        });
    }
}
