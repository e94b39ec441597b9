package com.alterel.ui.cover;

/**
 * The weather click proceeds only when accepts returns false, and it calls onReset first.
 */
public interface TouchGuard {
    boolean accepts(Object object);

    void onReset();
}
