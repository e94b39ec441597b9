package com.alterel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.model.AppInfo;

import java.util.List;

/**
 * Interface of the companion security app's service (bound with action com.alterel.api.ACCESS),
 * written as the aidl tool writes it: the lock screen reads the companion's recent app list and
 * asks it to clean memory when the screen locks.
 */
public interface ICMAPI extends IInterface {

    /**
     * The companion's recently used apps, most used first.
     */
    List<AppInfo> getAppList() throws RemoteException;

    /**
     * Asks the companion to free memory now that the screen is locked.
     */
    void lockScreenMemClean() throws RemoteException;

    abstract class Stub extends Binder implements ICMAPI {
        private static final String DESCRIPTOR = "com.alterel.api.ICMAPI";

        static final int TRANSACTION_getAppList = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_lockScreenMemClean = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, a proxy otherwise, or null.
         */
        public static ICMAPI asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICMAPI) {
                return (ICMAPI) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getAppList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<AppInfo> result = this.getAppList();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_lockScreenMemClean: {
                    data.enforceInterface(DESCRIPTOR);
                    this.lockScreenMemClean();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICMAPI {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<AppInfo> getAppList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppList, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(AppInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void lockScreenMemClean() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_lockScreenMemClean, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
