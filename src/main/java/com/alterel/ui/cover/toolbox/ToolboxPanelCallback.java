/*
 * Receives toolbox panel events: expansion, opening, closing, reset, dismissal and offset changes.
 */
package com.alterel.ui.cover.toolbox;

public interface ToolboxPanelCallback {
    void onStateChanged(final boolean expanded);
    void onOpened();
    void onClosed();
    void onReset();
    void onDismiss();
    void onOffsetChanged(float offset);
}
