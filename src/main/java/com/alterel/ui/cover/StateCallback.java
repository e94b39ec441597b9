/*
 * Notified when the state becomes opened or closed, and whether to animate the change.
 */
package com.alterel.ui.cover;

public interface StateCallback {

    void onStateChanged(boolean opened, boolean showAnimation);
}
