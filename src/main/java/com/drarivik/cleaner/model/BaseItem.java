/*
 * Holds the state shared by items in a grouped list: group id, rank, depth, expansion, selection,
 * visibility, and a total size that tracks separately whether it was ever set. Subclasses supply a
 * title and an ordering through compareWith. The raw Comparable compareTo casts its argument and
 * forwards to compareWith, so sorting a collection that holds any non-BaseItem element throws
 * ClassCastException.
 */
package com.drarivik.cleaner.model;

public abstract class BaseItem implements Comparable {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    /**
     * Reads 0 until setTotalSize runs. Check isSizeKnown to tell a real zero from a size that was
     * never set.
     */
    protected long totalSize = 0;
    protected boolean selected = false;
    protected boolean visible = true;
    protected boolean sizeKnown = false;

    private boolean expanded = false;
    /**
     * A value of -1 in groupId, rank or depth marks a value never assigned.
     */
    private int groupId = -1;
    private int rank = -1;
    private int depth = -1;
    private int itemType;

    public BaseItem(int type) {
        this.itemType = type;
    }

    public void setGroupId(int id) {
        this.groupId = id;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return this.rank;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return this.depth;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean flag) {
        this.expanded = flag;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setSelected(boolean flag) {
        this.selected = flag;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean flag) {
        this.visible = flag;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Marks the size as known for any value, including 0 or a negative number.
     */
    public void setTotalSize(long sz) {
        sizeKnown = true;
        totalSize = sz;
    }

    public boolean isSizeKnown() {
        return sizeKnown;
    }

    public abstract String getTitle();

    public abstract int compareWith(BaseItem that);

    public int compareTo(Object obj) {
        return compareWith((BaseItem) obj);
    }

}
