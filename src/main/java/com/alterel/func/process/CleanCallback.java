/*
 * Receives CleanTask objects from ProcessCleaner's task queue through ScanListener.process and
 * passes each task's process name to RootManager.hasPermission.
 */
package com.alterel.func.process;

import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.ScanListener;

class CleanCallback
        implements ScanListener {

	final ProcessCleaner cleaner;

	CleanCallback(ProcessCleaner processCleaner) {
		cleaner = processCleaner;
	}

	@Override
	public void process(Object paramObject) {
		cleanProcess((CleanTask) paramObject);
	}

	public void cleanProcess(CleanTask task) {
		RootManager.getInstance().hasPermission(task.processName);
	}
}
