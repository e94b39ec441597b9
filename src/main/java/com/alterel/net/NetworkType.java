package com.alterel.net;

/**
 * The kind of network the device is on, as a NetworkCheckCallback receives it.
 */
public enum NetworkType {
    NONE,
    WIFI,
    MOBILE,
    OTHER
}
