/*
 * Kinds of page switch: up, down, none, first, last and update.
 */
package com.alterel.ui.cover;

enum PageSwitchType {
    UP,
    DOWN,
    NONE,
    FIRST,
    LAST,
    UPDATE;
}
