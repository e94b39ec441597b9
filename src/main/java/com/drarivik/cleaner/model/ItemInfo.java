/*
 * Holds display text for one entry (title, summary, subtitle, detail) together with a mode and a
 * count.
 */
package com.drarivik.cleaner.model;

public class ItemInfo {
    /**
     * The four text fields start empty and each setter ignores null, so their getters never return
     * null.
     */
    private String title = "";
    private String summary = "";
    private String subtitle = "";
    private int mode;
    private int count;
    private String detail = "";

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        if (summary != null)
            this.summary = summary;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (title != null)
            this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        if (subtitle != null)
            this.subtitle = subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        if (detail != null)
            this.detail = detail;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
