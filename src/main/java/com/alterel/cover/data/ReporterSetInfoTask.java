/*
 * Installs new unlock info on the reporter's worker thread and restarts the launch count at 0, so
 * the next report counts as the first.
 */
package com.alterel.cover.data;

class ReporterSetInfoTask implements Runnable {
    final CoverReporter owner;
    final CoverUnlockInfo info;
    
    ReporterSetInfoTask(CoverReporter cp, CoverUnlockInfo i){
        this.owner = cp;
        this.info = i;
    }
    
    @Override
    public void run() {
        owner.unlockInfo = info; 
        owner.reportCount = 0;
    }

}
