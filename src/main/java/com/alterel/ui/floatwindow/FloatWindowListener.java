package com.alterel.ui.floatwindow;

/**
 * Told when the phone's call state changes, so a window shown over other apps can make way for a
 * call and come back after it.
 */
public interface FloatWindowListener {
    void onStateChanged();
}
