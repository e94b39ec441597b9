/*
 * Plain holder for one drawer entry: the app id used to launch or remove it, its display title,
 * and a hidden flag. The fields stay null or false until they are set.
 */
package com.alterel.ui.cover.appdrawer;

/**
 * AppDrawer 中 每个条目的数据实体
 */
public class AppItemInfo {
    private String appId;
    private String title;
    private boolean hidden;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
