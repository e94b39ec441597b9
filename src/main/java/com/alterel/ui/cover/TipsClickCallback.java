/*
 * Click callback that takes no arguments.
 */
package com.alterel.ui.cover;

public interface TipsClickCallback {
    void onClick();
}
