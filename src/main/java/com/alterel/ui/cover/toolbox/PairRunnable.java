/*
 * Refreshes the icons of two toolbox buttons in a single Runnable, first and then second.
 */
package com.alterel.ui.cover.toolbox;

/**
 * Refreshes two toolbox items.
 */
class PairRunnable implements Runnable {
    final ToolButtonHandler first;
    final ToolButtonHandler second;

    final ToolboxPanel panel;

    PairRunnable(ToolboxPanel panel, ToolButtonHandler first, ToolButtonHandler second) {
        this.panel = panel;

        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        first.refreshIcon();
        second.refreshIcon();
    }
}
