package com.drarivik.duba.socketbinder;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of the socket binder: runs one transaction, as Binder.onTransact does. False means
 * the code is unknown.
 */
public interface SocketBinderCallback {

    boolean dispatchTransact(int funcID, Parcel data, Parcel reply, int flags) throws RemoteException;
}
