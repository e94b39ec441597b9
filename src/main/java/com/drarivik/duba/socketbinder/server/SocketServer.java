package com.drarivik.duba.socketbinder.server;

import android.net.LocalServerSocket;
import android.os.Parcel;
import android.util.Log;

import com.drarivik.duba.socketbinder.SocketBinderCallback;
import com.ixvatra.security.ServiceProcessChecker;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves socket-binder transactions on a local (abstract namespace) socket. SocketAcceptThread
 * takes the connections and SocketClientHandler unwraps each frame; handleRequest runs the
 * transaction on the callback.
 *
 * Request payload: int funcID, int flags (both big-endian), then the marshalled data parcel.
 * Response payload: the marshalled reply parcel. No response is sent when the transaction fails.
 *
 * A server also serves callers in its own process directly (SocketBinderClient looks it up by
 * name), the way a Binder stub answers local callers without the driver. This also keeps the
 * channel working where the host offers no local sockets.
 */
public class SocketServer {

    private static final String TAG = "IPC";

    /**
     * Read timeout of each accepted connection.
     */
    static int socketTimeoutMs = 10 * 1000;

    private static final Map<String, SocketServer> localServers = new HashMap<String, SocketServer>();

    private final String socketName;
    private final SocketBinderCallback callback;

    /**
     * Null when the socket could not be opened; only callers in this process are served then.
     */
    LocalServerSocket serverSocket = null;
    volatile boolean stopped = false;
    ExecutorService executor = null;
    private SocketAcceptThread acceptThread = null;

    public SocketServer(String socketName, SocketBinderCallback callback) {
        this.socketName = socketName;
        this.callback = callback;
    }

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * The server of that name running in this process, or null.
     */
    public static SocketServer findLocal(String socketName) {
        synchronized (localServers) {
            return localServers.get(socketName);
        }
    }

    /**
     * Opens the socket and makes the server reachable from this process. Failing to open the
     * socket (name taken, or no local sockets in the host) is logged: callers in this process are
     * still served, so the result is true.
     */
    public boolean init() {
        synchronized (localServers) {
            localServers.put(socketName, this);
        }
        if (serverSocket == null) {
            try {
                serverSocket = new LocalServerSocket(socketName);
                executor = Executors.newCachedThreadPool();
            } catch (IOException e) {
                log("LocalServerSocket " + socketName + " not opened: " + e.getMessage() + " \n");
                serverSocket = null;
            }
        }
        return true;
    }

    /**
     * Starts accepting connections, once; does nothing without a socket.
     */
    public void start() {
        if (serverSocket != null && acceptThread == null) {
            stopped = false;
            acceptThread = new SocketAcceptThread(this);
            acceptThread.setName("IPCServerSocket");
            acceptThread.start();
        }
    }

    /**
     * Runs one request payload (see the class comment) and returns the response payload, or null
     * when the request is malformed, the code unknown or the transaction threw.
     */
    public byte[] handleRequest(byte[] request) {
        if (request == null || request.length < 8) {
            return null;
        }
        ByteBuffer header = ByteBuffer.wrap(request, 0, 8).order(ByteOrder.BIG_ENDIAN);
        int funcID = header.getInt();
        int flags = header.getInt();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The transaction is the service process's work, also when a caller in this process is
        // served directly on its own thread.
        ServiceProcessChecker.beginServing();
        try {
            if (request.length > 8) {
                data.unmarshall(request, 8, request.length - 8);
            }
            data.setDataPosition(0);
            if (!callback.dispatchTransact(funcID, data, reply, flags)) {
                log("unknown transaction " + funcID + " \n");
                return null;
            }
            return reply.marshall();
        } catch (Exception e) {
            log("transaction " + funcID + " failed: " + e + " \n");
            return null;
        } finally {
            ServiceProcessChecker.endServing();
            reply.recycle();
            data.recycle();
        }
    }
}
