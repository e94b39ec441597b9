package com.alterel.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Lets a client in another process (the float window) follow the foreground window. The service
 * side is ForgroundWindowListenerImpl.
 */
public interface ForgroundWindowListener extends IInterface
{
    void register(ForgroundWindowListenerCallback callback) throws RemoteException;

    void unregister(ForgroundWindowListenerCallback callback) throws RemoteException;

    /**
     * Service side: unpacks each transaction and calls the implementation.
     */
    public static abstract class Stub extends Binder implements ForgroundWindowListener
    {
        private static final String DESCRIPTOR = "com.alterel.sync.binder.impl.ForgroundWindowListener";

        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. The local object is returned in the same process, a Proxy otherwise.
         */
        public static ForgroundWindowListener asInterface(IBinder obj)
        {
            if(obj == null)
            {
                return null;
            }
            IInterface queryed = obj.queryLocalInterface(DESCRIPTOR);
            if((queryed != null) && (queryed instanceof ForgroundWindowListener))
            {
                return (ForgroundWindowListener)queryed;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
            case TRANSACTION_register:
            {
                data.enforceInterface(DESCRIPTOR);
                // The callback travels as its binder; calls on it go back to the client.
                register(ForgroundWindowListenerCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregister:
            {
                data.enforceInterface(DESCRIPTOR);
                unregister(ForgroundWindowListenerCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side, used when the service lives in another process.
         */
        private static class Proxy implements ForgroundWindowListener
        {
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public void register(ForgroundWindowListenerCallback callback) throws RemoteException
            {
                call(TRANSACTION_register, callback);
            }

            @Override
            public void unregister(ForgroundWindowListenerCallback callback) throws RemoteException
            {
                call(TRANSACTION_unregister, callback);
            }

            private void call(int code, ForgroundWindowListenerCallback callback) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
