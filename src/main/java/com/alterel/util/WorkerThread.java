package com.alterel.util;

/**
 * Worker.
 */
class WorkerThread extends Thread {
    /**
     * Constructor.
     * @param owner
     */
    public WorkerThread(AsyncTaskBase owner) {
        super();
        this.owner = owner;
        
        setName("AsynTaskBaseImpl");
    }
    
    final AsyncTaskBase owner;

    /**
     * Main work flow is implemented by this function.
     */
    @Override
    public void run () {
        // Runs tasks one at a time, sleeps on an empty queue, and quits on stop, cancel or
        // interrupt; ending in IDLE lets addTask start a new worker.
        while (true) {
            if (owner.isStopped()) break;
            
            // Mark processing state
            owner.setState(AsyncTaskBase.STATE_RUNNING);
            
            // Routine task
            TaskItem task = owner.pollTask();
            if(task != null) {
                owner.onTask(task);
                continue;
            }
            
            // Quit when task done.
            if(!owner.waitForTask()) {
                owner.setState(AsyncTaskBase.STATE_STOPPING);
                break;
            }
        }
        // Back to idle
        owner.setState(AsyncTaskBase.STATE_IDLE);
    }
}
