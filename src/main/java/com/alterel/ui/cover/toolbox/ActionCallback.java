/*
 * Declares a two-method callback for hide and show notifications.
 */
package com.alterel.ui.cover.toolbox;

public interface ActionCallback {
    void onHide();

    void onShow();
}
