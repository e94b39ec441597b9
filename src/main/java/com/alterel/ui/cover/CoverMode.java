/*
 * Five cover modes: normal, hide, edit, select and drag.
 */
package com.alterel.ui.cover;

enum CoverMode {
    NORMAL,
    HIDE,
    EDIT,
    SELECT,
    DRAG;
}
