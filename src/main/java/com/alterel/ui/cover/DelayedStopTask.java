package com.alterel.ui.cover;

class DelayedStopTask implements Runnable {

    final ProximityEventListener owner;

    DelayedStopTask(ProximityEventListener proximityEventListener) {
        this.owner = proximityEventListener;
    }

    @Override
    public void run() {
        owner.owner.stopListening();
    }
}
