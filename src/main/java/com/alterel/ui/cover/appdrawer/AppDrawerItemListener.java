/*
 * Declares a callback for a section item and a per-app selectability check.
 */
package com.alterel.ui.cover.appdrawer;

public interface AppDrawerItemListener {

    public void onSectionItem(char section, AppItemInfo item);

    public boolean isItemSelectable(AppItemInfo app);

}
