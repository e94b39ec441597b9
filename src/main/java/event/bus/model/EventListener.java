package event.bus.model;

/**
 * Receives the events of the channels it is registered on. The EventCenter calls it on the UI
 * thread.
 */
public interface EventListener {
    void onEventReceived(Event event);
}
