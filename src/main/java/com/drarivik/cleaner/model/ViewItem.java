/*
 * Base for list items that draw themselves. Subclasses supply a label, children, an icon fetched
 * directly or loaded into an ImageView, and their own total size. Any two items compare as equal,
 * so a stable sort leaves their order unchanged. getTitle returns null unless a subclass overrides
 * it.
 */
package com.drarivik.cleaner.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

public abstract class ViewItem extends BaseItem {
    private int viewType;

    public ViewItem(int type) {
        super(type);
    }

    public ViewItem(int type, int subtype) {
        super(type);
        this.viewType = subtype;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    public int getViewType() {
        return this.viewType;
    }

    public int compareWith(BaseItem that) {
        return 0;
    }

    public abstract String getLabel();

    public abstract List getChildren();

    public abstract Drawable getIcon(Context context);

    public abstract void loadIcon(Context context, ImageView iconView);

    public abstract long getTotalSize();

    public String getTitle() {
        return null;
    }

    public int compareTo(Object obj) {
        return compareWith((BaseItem) obj);
    }

}
