/*
 * Holds the single value that reportLocation writes as cm_location.
 */
package com.alterel.kinfoc.floatingwindow;

public class LocationReportInfo {
    public int location = 0;

    public LocationReportInfo(int location) {
        this.location = location;
    }
}
