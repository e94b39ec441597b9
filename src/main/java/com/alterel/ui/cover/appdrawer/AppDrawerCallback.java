/*
 * Callbacks a drawer raises when an animation starts, when it opens or closes, and on each slide
 * step.
 */
package com.alterel.ui.cover.appdrawer;

/**
 * AppDrawer 抛出的回调
 */
public interface AppDrawerCallback {
    void onAnimate(final long duration);
    void onOpen();
    void onClose();
    void onSlide(float slideOffset, int trackLength);
}
