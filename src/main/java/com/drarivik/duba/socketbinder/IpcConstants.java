/*
 * Protocol version and local socket name for the IPC channel; the name gains a suffix in the cn
 * build.
 */
package com.drarivik.duba.socketbinder;

import com.base.config.FeatureSwitch;

public class IpcConstants {

    public static final int PROTOCOL_VERSION = 1;

    public static final String SOCKET_NAME = "_DRARIVIK_ALTEREL_LOCKER_IPC_"
        + (FeatureSwitch.isCn() ? "_cn" : "");

}
