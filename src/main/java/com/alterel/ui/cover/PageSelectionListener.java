/*
 * Notified with the index of a page once that page is selected.
 */
package com.alterel.ui.cover;

public interface PageSelectionListener {
    void onPageSelected(int page);
}
