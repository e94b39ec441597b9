package com.alterel.util;

/**
 * Receives every path a size scan visits (FileOps.scanSize and scanPath).
 */
public interface PathCallback {

    void onString(String path);
}
