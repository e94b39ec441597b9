/*
 * Keeps one process-wide counter mirrored in preferences. The value -2 means not yet loaded and -1
 * means nothing stored. storeValue clamps any negative value to -1 and updates both preferences
 * and the field under the lock. Each public method first runs ServiceProcessChecker.check, and
 * consume and set report the resulting value through a monitor event.
 */
package com.alterel.util;

import android.util.Log;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.monitor.MonitorManager;

public class StatCounter {
	private static StatCounter INSTANCE = new StatCounter();
	private Object lock = new Object();
	private long counter = -2;
	
	private StatCounter() {}
	
	public static StatCounter getInstance() {
		return INSTANCE;
	}
	
	public long getCounter() {
		ServiceProcessChecker.check();
		long toReturn;
		synchronized (lock) {
			if(counter < -1) {
				counter = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getCmStdJunkSize();
			}
			toReturn = counter;
		}
		Log.i("STDJS", "Q: " + Long.toString (toReturn));
		return toReturn;
	}
	
	public long consume(long size) {
		ServiceProcessChecker.check();
		long toReturn;
		synchronized (lock) {
			// consume never reads preferences. An unloaded counter becomes -1 here, and getCounter
			// does not reload -1, so the value stays -1 until set stores a new one.
			if(counter < -1) {
				counter = -1;
			}
			if (counter < 0) {
				MonitorManager.getInstance ().notifyEvent ( MonitorManager.EVENT_STAT , null , counter );
				Log.i("STDJS", "S: " + Long.toString (counter));
				return counter; // nothing stored to consume from
			}
			else {
				// Example: counter 500 and size 200 store 300. A size of 700 would give -200,
				// which is stored as -1.
				long newValue  = counter - size;
				storeValue(newValue);
				toReturn = counter;
			}
		} // synchronized (lock)
		
		MonitorManager.getInstance ().notifyEvent ( MonitorManager.EVENT_STAT , null , toReturn );
		Log.i("STDJS", "S: " + Long.toString (toReturn));
		return toReturn;
	}

	public void set(long size) {
		ServiceProcessChecker.check();
		storeValue(size);
		long toReturn;
		synchronized (lock) {
			toReturn = counter;
		}
		MonitorManager.getInstance ().notifyEvent ( MonitorManager.EVENT_STAT , null , toReturn );
		Log.i("STDJS", "N: " + Long.toString (toReturn));
	}
	
	private void storeValue(long newValue) {
		if (newValue < 0) newValue = -1;
		synchronized (lock) {
			PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setCmStdJunkSize(newValue);
			counter = newValue;
		}
	}
}
