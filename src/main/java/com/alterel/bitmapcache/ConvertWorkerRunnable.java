/*
 * Thread body for ConvertImageEngine's worker, running convertLoop until the engine stops.
 */
package com.alterel.bitmapcache;

class ConvertWorkerRunnable implements Runnable {

    final ConvertImageEngine engine;

    ConvertWorkerRunnable(ConvertImageEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        this.engine.convertLoop();
    }
}
