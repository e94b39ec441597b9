/*
 * Receives the light's new state, or an error, from toggle.
 */
package com.alterel.ledlight;

public interface LedLightCallback {
    public void onStateChanged(boolean on);
    public void onError();
}
