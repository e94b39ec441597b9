/*
 * Gives a speed for a progress point of a fling lasting the given duration.
 */
package com.alterel.ui.cover.dragsort;

public interface FlingCurve {
    
    public float getSpeed(final float progress, final long duration);
    
}
