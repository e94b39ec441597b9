package com.alterel.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Asks the service to run its update check (UpdateControllerImpl).
 */
public interface UpdateController extends IInterface
{
    void update() throws RemoteException;

    /**
     * Service side of UpdateController, with a single transaction, update, that takes no arguments and
     * returns nothing.
     */
    public static abstract class Stub extends Binder implements UpdateController
    {
        /**
         * Must match the token that UpdateControllerProxy writes.
         */
        private static final String DESCRIPTOR = "com.alterel.sync.binder.impl.UpdateController";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. The local object is returned in the same process, an
         * UpdateControllerProxy otherwise.
         */
        public static UpdateController asInterface(IBinder obj)
        {
            UpdateController stub = null;
            if(obj == null)
            {
                stub = null;
            }
            else
            {
                IInterface queryed = obj.queryLocalInterface(DESCRIPTOR);
                if((queryed != null) && (queryed instanceof UpdateController))
                {
                    stub = (UpdateController) queryed;
                }
                else
                {
                    stub = new UpdateControllerProxy(obj);
                }
            }
            return stub;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Shared with UpdateControllerProxy; changing it on one side alone breaks the call.
         */
        static final int TRANSACTION_update = 1;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean retVal = true;
            switch (code)
            {
            case TRANSACTION_update:
            {
                data.enforceInterface(DESCRIPTOR);
                this.update();
                reply.writeNoException();
                break;
            }
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            default:
                retVal = super.onTransact(code, data, reply, flags);
                break;
            }
            return retVal;
        }
    }
}
