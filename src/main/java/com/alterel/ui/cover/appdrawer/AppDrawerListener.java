package com.alterel.ui.cover.appdrawer;

/**
 * Follows the app drawer as it is dragged, collapsed, expanded or left at rest.
 */
public interface AppDrawerListener {
    /**
     * percent runs from 1 to 0 as the drawer travels progress pixels.
     */
    void onDrag(float percent, int progress);

    void onCollapse(long duration);

    void onExpand();

    void onIdle();
}
