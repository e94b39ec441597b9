package com.drarivik.duba.socketbinder.server;

import com.alterel.synipc.SyncIpcServiceImpl;

/**
 * The locker's IPC socket endpoint, opened by SyncIPCPrvidor in the service process: a
 * SocketServer whose transactions run on SyncIpcServiceImpl.
 */
public class SocketChannelClient extends SocketServer {

    public SocketChannelClient(String socketName) {
        super(socketName, new SyncIpcServiceImpl());
    }
}
