/*
 * Horizontal swipe direction: right, left or none.
 */
package com.alterel.ui.cover;

enum SwipeDirection {
    RIGHT,
    LEFT,
    NONE;
}
