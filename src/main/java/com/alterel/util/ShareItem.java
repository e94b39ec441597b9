package com.alterel.util;

/**
 * One share target of the share bar: the app that receives the text and the icon its button
 * shows.
 */
public class ShareItem {
    public final int iconResId;
    public final String packageName;

    public ShareItem(int iconResId, String packageName) {
        this.iconResId = iconResId;
        this.packageName = packageName;
    }
}
