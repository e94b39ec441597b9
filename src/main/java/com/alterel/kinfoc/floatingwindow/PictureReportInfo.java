/*
 * Tracks a picture's location with its click count and display flag, and formats them as key=value
 * strings.
 */
package com.alterel.kinfoc.floatingwindow;

public class PictureReportInfo {
    public int location = 0;
    public int click = 0;
    public boolean display = false;

    public PictureReportInfo(int location) {
        this.location = location;
    }

    /**
     * Clears click and display, but keeps location.
     */
    public void reset() {
        this.click = 0;
        this.display = false;
    }

    public String toClickString() {
        StringBuilder builder = new StringBuilder(64);
        builder.append("piclocation=").append(location)
                .append("&picclick=").append(click);
        return builder.toString();
    }

    public String toDisplayString() {
        StringBuilder builder = new StringBuilder(64);
        builder.append("piclocation=").append(location)
                .append("&picdisplay=").append(display ? 1 : 0);
        return builder.toString();
    }
}
