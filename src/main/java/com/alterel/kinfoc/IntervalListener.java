package com.alterel.kinfoc;

/**
 * Told by InfocReporter.register how long to wait, in milliseconds, before registering again.
 */
public interface IntervalListener {
    void onInterval(long time);
}
