/*
 * Runnable posted by CoverReporter.report that runs doReport for one package name on the
 * reporter's worker thread.
 */
package com.alterel.cover.data;

class ReporterReportTask implements Runnable {
    final CoverReporter owner;
    final String pkgName;
    
    ReporterReportTask(CoverReporter cp, String pn){
        this.owner = cp;
        this.pkgName = pn;
    }
    
    @Override
    public void run() {
        owner.doReport(pkgName);
    }

}
