/*
 * Names two swipe directions, rightward and upward.
 */
package com.alterel.ui.cover.guide;

enum SlideDirection {
    Right,
    Up
}
