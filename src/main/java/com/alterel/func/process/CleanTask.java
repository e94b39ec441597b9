/*
 * Carries one process name queued by ProcessCleaner, together with the cleaner that created it.
 */
package com.alterel.func.process;

class CleanTask {

	final ProcessCleaner cleaner;

	public CleanTask(ProcessCleaner processCleaner, String name) {
		cleaner = processCleaner;
		processName = null;
		processName = name;
	}

	public String processName;
}
