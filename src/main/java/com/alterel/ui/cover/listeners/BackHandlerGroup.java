/*
 * Sends back, menu and home key presses to registered BackHandler objects in registration order,
 * stopping at the first one that returns true.
 */
package com.alterel.ui.cover.listeners;

public class BackHandlerGroup extends ListenerList {

    public void dispatchBackPressed() {
        // Whether any handler took the key is not returned. Every listener must be a BackHandler,
        // or the cast throws.
        boolean handled = false;
        for (Object listener : getListeners()) {
            BackHandler handler = (BackHandler)listener;
            handled = handler.onBackPressed();
            if (handled) {
                break;
            }
        }
    }
    
    public void dispatchMenuPressed() {
        boolean handled = false;
        for (Object listener : getListeners()) {
            BackHandler handler = (BackHandler)listener;
            handled = handler.onMenuPressed();
            if (handled) {
                break;
            }
        }
    }
    
    public void dispatchHomePressed() {
        boolean handled = false;
        for (Object listener : getListeners()) {
            BackHandler handler = (BackHandler)listener;
            handled = handler.onHomePressed();
            if (handled) {
                break;
            }
        }
    }
}
