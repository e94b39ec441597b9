/*
 * Mutable holder for the two values that reportGuide writes out.
 */
package com.alterel.kinfoc.floatingwindow;

public class GuideReportInfo {
    public int shown = 0;
    public int operation = 0;
}
