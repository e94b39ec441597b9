/*
 * Base list of listeners for the dispatcher classes. Nulls are ignored on add and remove,
 * duplicates are kept, and getListeners returns the live list, not a copy.
 */
package com.alterel.ui.cover.listeners;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerList {
    
    private List listeners;

    public ListenerList() {
        listeners = new ArrayList<>();
    }
    
    public void addListener(Object listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
    
    public List getListeners() {
        return listeners;
    }
    
    public boolean removeListener(Object listener) {
        if (listener != null) {
            return listeners.remove(listener);
        }
            
        return false;
    }
}
