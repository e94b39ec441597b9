package com.alterel.ui.cover.guide;

/**
 * GuideScreenAnimation asks isComplete at each animation end. It may be asked several times before
 * it returns true and is cleared.
 */
public interface ScreenSwitchCallback {
    /**
     * Called when a screen switch animation ends; returning true clears the listener.
     * */
    public boolean isComplete();
}
