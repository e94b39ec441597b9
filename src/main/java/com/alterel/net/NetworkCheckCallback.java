package com.alterel.net;

/**
 * Receives the result of a network check.
 */
public interface NetworkCheckCallback {

    /**
     * @param type the kind of the active network
     * @param isWifi true when the active network is Wi-Fi and connected
     * @param netType the active network's type name, such as "WIFI" or "MOBILE"; empty when there
     *        is none
     */
    void onResult(NetworkType type, boolean isWifi, String netType);
}
