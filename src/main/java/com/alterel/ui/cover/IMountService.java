package com.alterel.ui.cover;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The part of the platform mount service that SecureLockSettings calls. The framework of API 35
 * no longer has IMountService (its successor IStorageManager has no call to change the encryption
 * password), so the proxy reports the call as failed and the caller logs it.
 */
public interface IMountService extends IInterface {

    void changeEncryptionPassword(String password) throws RemoteException;

    abstract class Stub {

        private Stub() {
        }

        public static IMountService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements IMountService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void changeEncryptionPassword(String password) throws RemoteException {
                throw new RemoteException("changeEncryptionPassword is not served by the storage service");
            }
        }
    }
}
