/*
 * Plain holder of a display label and a priority, which start as an empty label and priority 100
 * until the setters change them.
 */
package com.alterel.dao;

public class ListItem {
    String label = "";
    int priority = 100;//默认值

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
