package com.ixvatra.security.monitor;

/**
 * Receives the events it registered for with MonitorManager. The return value is the listener's
 * own status code; MonitorManager delivers the event to every listener regardless.
 */
public interface MonitorListener {
    int onEvent(int eventType, Object param1, Object param2);
}
