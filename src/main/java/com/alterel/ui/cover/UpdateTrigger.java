/*
 * Causes of an update: scroll, broadcast, first run or custom.
 */
package com.alterel.ui.cover;

enum UpdateTrigger {
    SCROLL,
    BROADCAST,
    FIRST,
    CUSTOM;
}
