/*
 * Callbacks for a tips layout's dismiss and click actions.
 */
package com.alterel.ui.cover;

public interface TipsActionListener {
    void onDismiss();
    void onClick();
}
