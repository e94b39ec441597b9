package com.alterel.launcher;

import java.util.Set;

/**
 * Summary of a launcher's home-screen layout, built by LauncherHelper.buildLayoutStats from its
 * favorites. The minimums start high so the first item replaces them.
 */
public class LayoutStats {
    public int minCellX = 999;
    public int maxCellX = 0;
    public int minCellY = 999;
    public int maxCellY = 0;
    public int minScreen = 999;
    /** Sum of spanX * spanY over all items. */
    public int totalSpanArea = 0;
    public int itemCount = 0;
    public int screenCount = 0;
    /** The distinct screen indexes that hold items. */
    public Set screens = null;
}
