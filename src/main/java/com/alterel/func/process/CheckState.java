/*
 * Three selection states for an item: checked, unchecked, not selectable.
 */
package com.alterel.func.process;

public enum CheckState {
    /**
     * 选中
     */
    CHECK,
    /**
     * 不选中
     */
    UNCHECK,
    /**
     * 不可选中
     */
    INVISABLE;
}
