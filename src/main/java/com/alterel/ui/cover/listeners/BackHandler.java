/*
 * Handlers for the back, home and menu keys; returning true stops BackHandlerGroup's dispatch.
 */
package com.alterel.ui.cover.listeners;

public interface BackHandler {
    
    public boolean onBackPressed();
    
    public boolean onHomePressed();
    
    public boolean onMenuPressed();
}
