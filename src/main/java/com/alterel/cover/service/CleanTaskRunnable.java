package com.alterel.cover.service;

import android.os.RemoteException;

/**
 * Posted once the companion app's service is connected: asks it to clean memory for the lock
 * screen.
 */
class CleanTaskRunnable implements Runnable {
    final CMApiConnector owner;

    CleanTaskRunnable(CMApiConnector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // api is null when the companion app returned no binder.
        if (owner.api == null) {
            return;
        }
        try {
            owner.api.lockScreenMemClean();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
