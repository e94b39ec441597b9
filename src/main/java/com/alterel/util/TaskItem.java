package com.alterel.util;

/**
 * Task Item.
 *
 */
public class TaskItem {
    /**
     * Carried unchanged from addTask to onTask; may be null.
     */
    public String content;
}
