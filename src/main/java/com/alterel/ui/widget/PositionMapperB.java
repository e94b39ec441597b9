/*
 * Single-method contract that maps one integer position to another.
 */
package com.alterel.ui.widget;

public interface PositionMapperB {
    int mapPosition(int position);
}
