// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves:
// only the members the app uses.
package com.baidu.location;

/**
 * One answer of the location service: a fix in the requested coordinate type, or an error type.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    /**
     * No fix could be made (the SDK's code for a failed scan).
     */
    public static final int TypeCriteriaException = 62;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
