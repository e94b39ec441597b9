// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves:
// only the members the app uses.
package com.baidu.location;

/**
 * Request settings for a LocationClient. The stand-in keeps them; no server reads them.
 */
public class LocationClientOption {
    boolean openGps = false;
    String addrType = "";
    String coorType = "gcj02";
    String prodName = "";
    int scanSpan = 0;
    boolean cacheDisabled = false;
    float poiDistance = 0;
    boolean poiExtraInfo = false;
    int priority = 0;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
