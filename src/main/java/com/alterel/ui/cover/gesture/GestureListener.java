/*
 * Empty marker interface, with no methods, for gesture listeners.
 */
package com.alterel.ui.cover.gesture;

public interface GestureListener {
}
