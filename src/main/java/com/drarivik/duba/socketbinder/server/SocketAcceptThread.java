/*
 * Accept loop for the server's local socket. Each accepted connection is wrapped in a
 * SocketClientHandler and handed to the server's executor. The loop ends only when a connection is
 * accepted after the server's stopped flag is set; that socket is closed and the thread exits.
 */
package com.drarivik.duba.socketbinder.server;

import android.net.LocalSocket;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

public class SocketAcceptThread extends Thread {

    final SocketServer server;
    
    public SocketAcceptThread(SocketServer server) {
        this.server =server;
    }
    
    public void run() {
        while (true) {
            try {
                // accept blocks, so stopped is checked only once the next connection arrives.
                LocalSocket socket = server.serverSocket.accept();

                if (server.stopped) {
                    SocketServer.log("IPCServerSocket LocalSocket socket = mServerSocket.accept()\n");
                    if (socket != null) {
                        try {
                            SocketServer.log("mServerSocket.accept is Stop\n");
                            socket.close();
                            Log.e("IPC", "mServerSocket.accept is Stop");
                        } catch (IOException e) {
                            e.printStackTrace();
                            SocketServer.log("socket.close() exception " + e.getMessage() + " \n");
                        }
                    }
                    break;
                }

                if (socket != null) {
                    handleClient(socket);
                }

            } catch (IOException ex) {
                // I/O and other exceptions are logged, and the loop goes on accepting.
                ex.printStackTrace();
                SocketServer.log("mServerSocket.accept IOException " + ex.getMessage() + " \n");
            } catch (Exception ex) {
                SocketServer.log("mServerSocket.accept Exception " + ex.getMessage() + " \n");
            }

        }
    }

    /**
     * Closes the socket here when the executor is shut down or refuses the task. Once the task
     * runs, the handler owns the socket and closes it.
     */
    private void handleClient(LocalSocket socket) {
        SocketClientHandler handler = new SocketClientHandler(this, socket);
        if (!server.executor.isShutdown()) {
            try {
                server.executor.execute(handler);
            } catch (NullPointerException e) {
                closeSocket(socket);
                return;
            } catch (RejectedExecutionException e) {
                closeSocket(socket);
                return;
            }
        } else {
            closeSocket(socket);
        }
    }

    private void closeSocket(LocalSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            SocketServer.log("socket.close() exception " + e.getMessage() + " \n");
        }
    }
}
