/*
 * Clears the reporter's unlock info and launch count on its worker thread, so later reports are
 * skipped until new info is set.
 */
package com.alterel.cover.data;

class ReporterResetTask implements Runnable {
    final CoverReporter owner;
    
    ReporterResetTask(CoverReporter cp){
        this.owner = cp;
    }
    
    @Override
    public void run() {
        owner.unlockInfo = null;
        owner.reportCount = 0;
    }

}
