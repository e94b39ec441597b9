/*
 * Callback that writes each call state into a StateOwner's state field under the owner's lock. It
 * does nothing when the owner has no lock or is not enabled.
 */
package com.drarivik.cleaner.receiver;

class CallStateUpdater implements CallStateCallback {

    final StateOwner owner;

    CallStateUpdater(StateOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        if (owner.lock == null) {
            return;
        }
        if (!owner.enabled) {
            return;
        }
        synchronized (owner.lock) {
            owner.state = state;
        }
    }
}
