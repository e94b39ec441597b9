/*
 * Callback that receives the id of the app chosen in the drawer.
 */
package com.alterel.ui.cover.appdrawer;

/**
 * AppDrawer 条目选择后的回调
 */
public interface AppSelectionListener {
    void onAppSelected(String appId);
}
