/*
 * Runs the given UpdateWorker's doWork on this new thread once it is started.
 */
package com.ixvatra.security.update;

class UpdateThread extends Thread {

    final UpdateWorker worker;

    UpdateThread(UpdateWorker updateworker)
    {
        super();
        worker = updateworker;
    }

    @Override
    public void run()
    {
        worker.doWork();
    }
}
