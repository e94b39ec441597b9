/*
 * Singleton that hands positive sizes to a lazily built TaskQueue whose listener, LongReportTask,
 * saves each value to preferences. getScanTime and getCleanTime read today's and total cleaned
 * sizes from PrefsManager.
 */
package com.alterel.launcher;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.TaskQueue;
import com.ixvatra.security.util.TaskQueueBuilder;

public class ReportScheduler {

	private static ReportScheduler instance = new ReportScheduler();

	private TaskQueue reporter = null;
	private Object lock = new Object();

	public static ReportScheduler getInstance() {
		return instance;
	}

	public long getScanTime() {
		return PrefsManager.getInstance(MoSecurityApplication.getInstance())
				.getTodayCleanedSize();
	}

	public long getCleanTime() {
		return PrefsManager.getInstance(MoSecurityApplication.getInstance()).getTotalCleanedSize() ;
	}

	public void scheduleReport(long size) {
		// Zero and negative sizes are dropped before any queue is created.
		if (size > 0) {
			// The lock makes concurrent first calls build only one queue.
			synchronized (lock) {
				if (reporter == null) {
					reporter = new TaskQueueBuilder().setListener(new LongReportTask(this))
							.build();
				}
			}

			reporter.post(Long.valueOf( size ));
		}
	}

}
