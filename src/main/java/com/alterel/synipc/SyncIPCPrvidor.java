/*
 * Content provider whose only working operation is getType. The first call creates a
 * SocketChannelClient on the shared IPC socket name, initialises it, starts it and keeps it. So
 * any client that resolves this provider's type brings the socket up in the provider's process.
 * Every data operation throws instead of touching storage.
 */
package com.alterel.synipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drarivik.duba.socketbinder.IpcConstants;
import com.drarivik.duba.socketbinder.server.SocketChannelClient;

public class SyncIPCPrvidor extends ContentProvider {
    public static final String CONTENT_URI_STRING = "content://com.alterel.provider.locker";

    public static final String AUTHORITY = "com.alterel.provider.locker";

    public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_STRING);
    
    private SocketChannelClient socketClient = null;
    
    @Override
    public boolean onCreate() {
        // The socket is not opened here; that waits for the first getType call.
        return false;
    }

    private void unsupported() {
        throw new RuntimeException("Not Used");
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        unsupported();
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Locking on the provider stops two binder threads from both creating a client. The field
        // is set only after init and start succeed, so a failed init throws, leaves it null, and
        // lets the next call try again.
        synchronized (this) {
            // the first getType() call opens the IPC socket
            if(socketClient == null){        
            	SocketChannelClient client = new SocketChannelClient(IpcConstants.SOCKET_NAME);
                if(!client.init()){
                    throw new RuntimeException("init ipc socket error");
                }
                client.start();
                socketClient = client;
            }
        }
        // The type string is fixed; SyncIpcManager ignores it and calls getType only for the
        // socket side effect.
        return "SyncIPCPrvidor";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        unsupported();
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        unsupported();
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        unsupported();
        return 0;
    }
}
