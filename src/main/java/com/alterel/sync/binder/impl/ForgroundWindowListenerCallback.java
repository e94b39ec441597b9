package com.alterel.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Implemented by a client of ForgroundWindowListener; the service calls it on each foreground
 * window event. Calls are one-way, so a slow client does not hold up the service.
 */
public interface ForgroundWindowListenerCallback extends IInterface
{
    void notifyForegroundWindow() throws RemoteException;

    void notifyWindowClosed() throws RemoteException;

    void notifyWindowChanged(String pkgName) throws RemoteException;

    /**
     * Client side: receives the service's calls and passes them to the implementation.
     */
    public static abstract class Stub extends Binder implements ForgroundWindowListenerCallback
    {
        private static final String DESCRIPTOR = "com.alterel.sync.binder.impl.ForgroundWindowListenerCallback";

        static final int TRANSACTION_notifyForegroundWindow = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_notifyWindowClosed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_notifyWindowChanged = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. The local object is returned in the same process, a Proxy otherwise.
         */
        public static ForgroundWindowListenerCallback asInterface(IBinder obj)
        {
            if(obj == null)
            {
                return null;
            }
            IInterface queryed = obj.queryLocalInterface(DESCRIPTOR);
            if((queryed != null) && (queryed instanceof ForgroundWindowListenerCallback))
            {
                return (ForgroundWindowListenerCallback)queryed;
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
            case TRANSACTION_notifyForegroundWindow:
                data.enforceInterface(DESCRIPTOR);
                notifyForegroundWindow();
                return true;
            case TRANSACTION_notifyWindowClosed:
                data.enforceInterface(DESCRIPTOR);
                notifyWindowClosed();
                return true;
            case TRANSACTION_notifyWindowChanged:
                data.enforceInterface(DESCRIPTOR);
                notifyWindowChanged(data.readString());
                return true;
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Service side of the callback: sends each event to the client's binder without waiting.
         */
        private static class Proxy implements ForgroundWindowListenerCallback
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
            public void notifyForegroundWindow() throws RemoteException
            {
                send(TRANSACTION_notifyForegroundWindow, null, false);
            }

            @Override
            public void notifyWindowClosed() throws RemoteException
            {
                send(TRANSACTION_notifyWindowClosed, null, false);
            }

            @Override
            public void notifyWindowChanged(String pkgName) throws RemoteException
            {
                send(TRANSACTION_notifyWindowChanged, pkgName, true);
            }

            private void send(int code, String pkgName, boolean withPackage) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(withPackage)
                    {
                        data.writeString(pkgName);
                    }
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }
        }
    }
}
