package com.alterel.sync.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder PermanentService returns from onBind. Clients ask it for the binder registered under
 * a class name (see BinderContainer).
 */
public interface BinderObtainer extends IInterface
{
    /**
     * Null when no binder is registered for the name.
     */
    IBinder getBinder(String key) throws RemoteException;

    /**
     * Service side: unpacks the transaction and calls getBinder.
     */
    public static abstract class Stub extends Binder implements BinderObtainer
    {
        private static final String DESCRIPTOR = "com.alterel.sync.binder.BinderObtainer";

        static final int TRANSACTION_getBinder = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. In the same process the local object is returned directly;
         * otherwise calls go through a Proxy.
         */
        public static BinderObtainer asInterface(IBinder obj)
        {
            if(obj == null)
            {
                return null;
            }
            IInterface queryed = obj.queryLocalInterface(DESCRIPTOR);
            if((queryed != null) && (queryed instanceof BinderObtainer))
            {
                return (BinderObtainer)queryed;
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
            case TRANSACTION_getBinder:
            {
                data.enforceInterface(DESCRIPTOR);
                String key = data.readString();
                IBinder result = getBinder(key);
                reply.writeNoException();
                reply.writeStrongBinder(result);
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
        private static class Proxy implements BinderObtainer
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
            public IBinder getBinder(String key) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_getBinder, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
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
