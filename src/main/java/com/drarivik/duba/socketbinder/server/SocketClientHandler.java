/*
 * Serves one client connection on an executor thread using a binary frame. The frame is an
 * eight-byte fixed prefix, a four-byte big-endian version, a four-byte big-endian payload length,
 * then the payload. A request that fails any check is dropped with no reply. A valid payload goes
 * to the server's handleRequest, and a non-null result is written back in the same frame layout.
 * The streams and socket are closed on every path, with an extra native descriptor close on API
 * 19.
 */
package com.drarivik.duba.socketbinder.server;

import android.net.LocalSocket;
import android.os.Build;
import android.util.Log;

import nativefd.NativeFileOps;

import com.drarivik.duba.socketbinder.ByteUtils;
import com.drarivik.duba.socketbinder.IpcConstants;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

//IPCServerSocket invoke thread
class SocketClientHandler implements Runnable {
        final SocketAcceptThread acceptThread;
        private LocalSocket socket = null;

        public SocketClientHandler(SocketAcceptThread acceptThread, LocalSocket socket) {
            this.acceptThread = acceptThread;
            this.socket = socket;
        }

        public void run() {
            int numRead = 0;
            InputStream inputStream = null;
            OutputStream outputStream = null;

            //如果做版本升级对包做兼容处理时，就会用到version字段，该字段默认由4个字节组成。
            byte[] prefix = new byte[] {
                    'K', 'I', 'N', 'G', 'S', 'O', 'F', 'T',
            };

            try {

                // The server-wide timeout bounds each blocking read, so a silent client ends in an
                // exception and falls through to cleanup.
                socket.setSoTimeout(SocketServer.socketTimeoutMs);

                numRead = socket.getSendBufferSize();

                //如果发送的远程处理的数据比较而大，可设置为较大值
                int bufferSize = socket.getReceiveBufferSize();

                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                //从流中读取包头数据，判断是否是KINGSOFT的包，不是则忽略
                byte[] isKingSoftPack = new byte[prefix.length];
                // All eight bytes are compared with the prefix, and any mismatch drops the
                // connection with no reply.
                numRead = inputStream.read(isKingSoftPack);
                boolean isKngSoftPack = true;
                for (int i = 0; i < prefix.length; i++) {
                    if (isKingSoftPack[i] != prefix[i]) {
                        isKngSoftPack = false;
                    }
                }
                if (!isKngSoftPack) {
                    return;
                }

                //从流中读取版本Version数据，判断版本，做兼容处理，本版本不需要处理
                byte[] versionTemp = new byte[4];
                numRead = inputStream.read(versionTemp);
                // Versions up to PROTOCOL_VERSION are accepted; a client sending 2 against version
                // 1 is refused.
                int version = ByteUtils.toInt(versionTemp, ByteOrder.BIG_ENDIAN);
                if (version > IpcConstants.PROTOCOL_VERSION) {
                    Log.d("IPC", "PROTOCAL_VER error");
                    return;
                }

                //从流中读取数据的长度，将buffer转换到int
                byte[] lengthTemp = new byte[4];
                numRead = inputStream.read(lengthTemp);
                // Big-endian decoding: the bytes 00 00 01 00 give 256.
                int length = ByteUtils.toInt(lengthTemp, ByteOrder.BIG_ENDIAN);

                /*
                        如果length的长度过大，我们认为是有意构造，容易产生OutofMemory
                        */
                if (length > bufferSize) {
                    // Payloads larger than the socket's receive buffer size are dropped before the
                    // payload array is allocated.
                    return;
                }

                byte[] dataTemp = new byte[length];
                int offset = 0;
                // Loops because one read may return fewer bytes than asked for; a read returning 0
                // or -1 stops the loop.
                while (offset < length
                        && (numRead = inputStream.read(dataTemp, offset, length - offset)) > 0) {
                    offset += numRead;
                }
                // If the stream ends before length bytes arrive, offset stays short and the
                // request is dropped.
                if (offset < length) {
                    return;
                }

                //处理请求
                byte[] responseData = acceptThread.server.handleRequest(dataTemp);
                // A null response writes nothing, so the client only sees the connection close.
                if (responseData != null) {
                    int responseVersion = IpcConstants.PROTOCOL_VERSION;
                    byte[] responseVersionTemp = ByteUtils.toBytes(responseVersion,
                        ByteOrder.BIG_ENDIAN);
                    // The reply mirrors the request frame: for a 5-byte response the client reads
                    // the prefix, 00 00 00 01, 00 00 00 05, then the 5 bytes.
                    outputStream.write(prefix);
                    outputStream.write(responseVersionTemp);
                    outputStream.write(ByteUtils.toBytes(responseData.length, ByteOrder.BIG_ENDIAN));
                    outputStream.write(responseData);
                    outputStream.flush();
                    return;
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                // The descriptor is taken before anything is closed, because the API 19 branch
                // needs it after the socket is shut.
                FileDescriptor fileDescriptor = socket.getFileDescriptor();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignore) {
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                        //API 19上额外处理文件描述符
                        if (Build.VERSION.SDK_INT == 19) {
                            try {
                                // Any exception or Error from the native close is swallowed, so
                                // cleanup cannot throw out of run.
                                NativeFileOps.close(fileDescriptor);
                            } catch (Exception ignore) {
                                
                            } catch (Error e) {
                                
                            }
                        }
                    } catch (IOException ignore) {
                        
                    }
                }
            }
        }
    }
