package event.bus.model;

/**
 * Something that happened, posted on a channel of the EventCenter. Subclasses carry the data.
 */
public class Event {
}
