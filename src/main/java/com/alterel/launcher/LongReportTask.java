/*
 * Listener for ReportScheduler's task queue that stores each posted Long through PrefsManager as
 * the last storage-usage report time.
 */
package com.alterel.launcher;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.ScanListener;

class LongReportTask implements ScanListener {

	final ReportScheduler owner;
	
	LongReportTask(ReportScheduler owner) {
		this.owner = owner ;
	}
	
	@Override
    public void process(Object object) {
		// The cast assumes a Long, which is what ReportScheduler.scheduleReport posts.
		saveTime((Long) object);
	}

    public void saveTime(Long size) {
    	PrefsManager.getInstance(MoSecurityApplication.getInstance())
        .setLastReportStorageUsageInfoTime( size.longValue() ) ;
    }

}
