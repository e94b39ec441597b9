package com.drarivik.duba.socketbinder;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Parcel;
import android.os.RemoteException;

import com.drarivik.duba.socketbinder.server.SocketServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Client end of the socket binder: sends a transaction to the SocketServer listening on the
 * named local socket and reads its reply, one connection per call. A server of that name in this
 * process is called directly.
 */
public class SocketBinderClient {

    /**
     * Starts every frame, both ways; SocketClientHandler checks the same eight bytes.
     */
    private static final byte[] FRAME_PREFIX = new byte[] {
            'K', 'I', 'N', 'G', 'S', 'O', 'F', 'T',
    };

    private static final int TIMEOUT_MS = 10 * 1000;

    private final String socketName;

    public SocketBinderClient(String socketName) {
        this.socketName = socketName;
    }

    /**
     * Runs the transaction like IBinder.transact: reply is filled and positioned at its start.
     * A server that cannot be reached or sends no reply gives a RemoteException.
     */
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        byte[] parcel = data.marshall();
        byte[] request = ByteBuffer.allocate(8 + parcel.length).order(ByteOrder.BIG_ENDIAN)
                .putInt(code).putInt(flags).put(parcel).array();

        byte[] response;
        SocketServer local = SocketServer.findLocal(socketName);
        if (local != null) {
            response = local.handleRequest(request);
        } else {
            response = send(request);
        }
        if (response == null) {
            throw new RemoteException("no reply from " + socketName + " for " + code);
        }
        reply.unmarshall(response, 0, response.length);
        reply.setDataPosition(0);
        return true;
    }

    /**
     * One framed request and its framed response: prefix, int version, int length, payload.
     * Null when the connection fails or the server answers nothing.
     */
    private byte[] send(byte[] request) {
        LocalSocket socket = new LocalSocket();
        try {
            socket.connect(new LocalSocketAddress(socketName));
            socket.setSoTimeout(TIMEOUT_MS);

            // The whole frame goes out in one write, since the server reads each field with a
            // single read.
            ByteArrayOutputStream frame = new ByteArrayOutputStream(16 + request.length);
            frame.write(FRAME_PREFIX);
            frame.write(ByteUtils.toBytes(IpcConstants.PROTOCOL_VERSION, ByteOrder.BIG_ENDIAN));
            frame.write(ByteUtils.toBytes(request.length, ByteOrder.BIG_ENDIAN));
            frame.write(request);
            OutputStream out = socket.getOutputStream();
            out.write(frame.toByteArray());
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] prefix = new byte[FRAME_PREFIX.length];
            in.readFully(prefix);
            if (!Arrays.equals(prefix, FRAME_PREFIX)) {
                return null;
            }
            byte[] field = new byte[4];
            in.readFully(field);
            if (ByteUtils.toInt(field, ByteOrder.BIG_ENDIAN) > IpcConstants.PROTOCOL_VERSION) {
                return null;
            }
            in.readFully(field);
            int length = ByteUtils.toInt(field, ByteOrder.BIG_ENDIAN);
            if (length < 0) {
                return null;
            }
            byte[] payload = new byte[length];
            in.readFully(payload);
            return payload;
        } catch (IOException e) {
            // Includes the end of stream the server leaves when it sends no response.
            return null;
        } finally {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }
}
