/*
 * Plain holder for one launcher entry's position, span, type, launch string and icon data, with a
 * container check and a one-line text form.
 */
package com.alterel.launcher;

public class FavoriteItem {
    public String title;
    public String intent;
    public int screen;
    public int cellX;
    public int cellY;
    public int container;
    public int itemType;
    public int spanX;
    public int spanY;
    public byte[] icon;
    public String iconPackage;
    public String iconResource;

    public boolean isDesktopItem() {
        // Only a container value of exactly -100 counts; every other value, including the default
        // 0, gives false.
        return container == -100;
    }

    @Override
    public String toString() {
        // The icon bytes, icon package and icon resource are left out; a null title or intent
        // prints as "null".
        String desc = "title=" + title
            + ", screen=" + screen
            + ", cellX=" + cellX
            + ", cellY=" + cellY
            + ", container=" + container
            + ", itemType=" + itemType
            + ", spanX=" + spanX
            + ", spanY=" + spanY
            + ", intent=" + intent;
        return desc;
    }
}
