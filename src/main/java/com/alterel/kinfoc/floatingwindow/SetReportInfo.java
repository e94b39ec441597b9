/*
 * Snapshot of four on/off settings stored as 0 or 1, which reportSet compares to detect a change.
 */
package com.alterel.kinfoc.floatingwindow;

public class SetReportInfo {
    public int use;
    public int magic;
    public int voice;
    public int desktop;

    public SetReportInfo() {}

    public SetReportInfo(boolean use, boolean magic, boolean voice, boolean desktop) {
        this.use = use ? 1 : 0;
        this.magic = magic ? 1 : 0;
        this.voice = voice ? 1 : 0;
        this.desktop = desktop ? 1 : 0;
    }

    /**
     * Compares all four fields, and another must be non-null, which reportSet checks first.
     */
    boolean isSameAs(SetReportInfo another) {
        return this.use == another.use &&
                this.magic == another.magic &&
                this.voice == another.voice &&
                this.desktop == another.desktop;
    }
}
