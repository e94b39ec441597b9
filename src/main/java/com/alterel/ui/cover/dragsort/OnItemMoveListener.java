/*
 * Receives the from and to positions when a list item is moved.
 */
package com.alterel.ui.cover.dragsort;

public interface OnItemMoveListener {
    
    public void onItemMoved(int from, int to);
    
}
