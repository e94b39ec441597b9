// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves:
// only the members the app uses.
package com.baidu.location;

/**
 * Receives the fixes a LocationClient produces.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
