/*
 * Runs on UiDispatcher's startup thread and asks the FileCache singleton to remove expired
 * entries.
 */
package com.alterel.bitmapcache;

class InitRunnable implements Runnable {
    final UiDispatcher outer;

    InitRunnable(UiDispatcher dispatcher) {
        this.outer = dispatcher;
    }

    @Override
    public void run() {
        FileCache.getInstance().cleanExpired();
    }
}
