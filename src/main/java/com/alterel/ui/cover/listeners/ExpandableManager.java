/*
 * Expands one Expandable while collapsing any other registered ones that are expanded. It also
 * offers collapse, toggle and state queries over the registered set, and ignores null arguments.
 */
package com.alterel.ui.cover.listeners;

public class ExpandableManager extends ListenerList {
    
    public void expand(Expandable ex) {
        expandWithCallback(ex, null);
    }
    
    /**
     * Like expand, but registered items listed in exclude also stay expanded.
     */
    public void expandExclusive(Expandable ex, Expandable[] exclude) {
        if (ex != null) {
            collapseExcept(ex, exclude);
            ex.expand();
        }
    }

    /**
     * The task runs before the other items collapse and before ex expands.
     */
    public void expandWithCallback(Expandable ex, Runnable task) {
        if (ex != null) {
            if (task != null) {
                task.run();
            }
            collapseExcept(ex);
            ex.expand();
        }
    }
    
    public void collapse(Expandable ex) {
        if (ex != null && ex.isExpanded()) {
            ex.collapse();
        }
    }
    
    public void toggle(Expandable ex) {
        if (ex != null) {
            if (ex.isExpanded()) {
                collapse(ex);
            } else {
                expand(ex);
            }
        }
    }
    
    /**
     * Passing null as the item to keep spares no registered item, so every expanded one collapses.
     */
    public void collapseAll() {
        collapseExcept(null);
    }

    private boolean isExcluded(Expandable ex, Expandable... exclude) {
        if (exclude != null) {
            for (int i = 0; i < exclude.length; i++) {
                if (exclude[i] == ex) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Identity comparisons decide both the kept item and the excluded ones. An empty or null
     * exclude list spares nothing but ex.
     */
    private void collapseExcept(Expandable ex, Expandable... exclude) {
        for (Object listener : getListeners()) {
            Expandable e = (Expandable)listener;
            if (ex != e) {
                if (e.isExpanded() && !isExcluded(e, exclude)) {
                    e.collapse();
                }
            } else {
                continue;
            }
        }
    }
    
    public boolean isAnyExpanded() {
        for (Object listener : getListeners()) {
            Expandable e = (Expandable)listener;
            if (null != e && e.isExpanded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe check: a null item counts as collapsed.
     */
    public static final boolean isExpanded(Expandable ex) {
        return ex != null ? ex.isExpanded() : false;
    }
    
}
