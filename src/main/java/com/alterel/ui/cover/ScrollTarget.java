/*
 * Where a scroll is headed: unlock, app drawer, page or none.
 */
package com.alterel.ui.cover;

enum ScrollTarget {
    UNLOCK,
    APP_DRAWER,
    PAGE,
    NONE;
}
