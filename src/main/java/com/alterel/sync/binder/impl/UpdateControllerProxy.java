/*
 * Client-side proxy for UpdateController that turns update into a synchronous binder transaction
 * on the wrapped remote object.
 */
package com.alterel.sync.binder.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class UpdateControllerProxy implements UpdateController
{
    private IBinder remote;

    UpdateControllerProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    public String getInterfaceDescriptor()
    {
        return "com.alterel.sync.binder.impl.UpdateController";
    }

    @Override
    public void update() throws RemoteException
    {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try
        {
            // The token matches the descriptor the receiving stub checks; flag 0 makes the call
            // wait for the reply, and readException rethrows any exception the remote side wrote.
            // Both parcels are recycled in finally, even on failure.
            _data.writeInterfaceToken("com.alterel.sync.binder.impl.UpdateController");
            remote.transact(UpdateController.Stub.TRANSACTION_update, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }
}
