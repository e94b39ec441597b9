/*
 * Named timers, one per tag and held in a static map, that log the milliseconds elapsed since the
 * previous logDelta call. Logging happens only while bEnabled is true.
 */
package com.alterel.func.process;

import com.alterel.util.CmLogger;

import java.util.HashMap;
import java.util.Map;

public class ProcessTrace {
	private static boolean bEnabled = false;
	private static Map instances = new HashMap();
	private String name;
	private long lastDeltaTimestamp = System.currentTimeMillis();

	public static ProcessTrace of(String tag) {
		// Returns the same instance for a tag until release removes it from the map.
		ProcessTrace trace = (ProcessTrace) instances.get(tag);
		if (trace == null) {
			trace = new ProcessTrace(tag);
			instances.put(tag, trace);
		}
		return trace;
	}

	public static void release(ProcessTrace trace) {
		instances.remove(trace.getName());
	}

	private ProcessTrace(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void logDelta(String message) {
		if (bEnabled) {
			// The first delta counts from construction, because lastDeltaTimestamp starts at
			// creation time. While logging is disabled the timestamp is not advanced.
			long l1 = System.currentTimeMillis();
			long deltaVal = l1 - lastDeltaTimestamp;
			lastDeltaTimestamp = l1;
			CmLogger.logWithTagD("ProcessTrac:" + name, "[Delta:\t" + deltaVal + "]:" + message);
		}
	}

}
