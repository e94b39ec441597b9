package com.alterel.functionactivity.report;

/**
 * A click on the cover, table "locker_cover_click": either an app icon (type, group, slot, index,
 * package) or a list item (position, source, style, name), or the cover being closed (reason,
 * show time, first unlock). Only the fields set are sent.
 */
public class ClickReport extends ActivityReport {

    public ClickReport() {
        super("locker_cover_click");
    }

    public void setClickType(int clickType) {
        setInt("clicktype", clickType);
    }

    public void setGroup(int group) {
        setInt("group", group);
    }

    public void setSlot(int slot) {
        setInt("slot", slot);
    }

    public void setIndex(int index) {
        setInt("index", index);
    }

    public void setPosition(int position) {
        setInt("pos", position);
    }

    public void setSource(int source) {
        setInt("src", source);
    }

    public void setStyle(int style) {
        setInt("style", style);
    }

    public void setReason(int reason) {
        setInt("reason", reason);
    }

    public void setPackageName(String packageName) {
        setString("appid", packageName);
    }

    public void setAppName(String appName) {
        setString("appname", appName);
    }

    public void setShowTime(long showTime) {
        setLong("showtime", showTime);
    }

    public void setFirstUnlock(boolean firstUnlock) {
        setBoolean("firstunlock", firstUnlock);
    }
}
