/*
 * Something that can expand and collapse and report which state it is in.
 */
package com.alterel.ui.cover.listeners;

public interface Expandable {
    
    public void expand();
    
    public void collapse();
    
    public boolean isExpanded();
}
