/*
 * Runs one pass over the registered channels after a network change. It holds a partial wake lock,
 * creates a fresh handler for each channel id that has one, and calls its onNetworkComing with the
 * connection flag. An exception ends the pass early and is swallowed, and the finally block
 * releases the lock either way.
 */
package com.ixvatra.security.update.push.channel;

import android.content.Context;
import android.os.PowerManager;

import java.util.Iterator;
import java.util.List;

/**
 * 后台线程，持有唤醒锁期间通知各渠道网络已连接
 */
class PushChannelThread extends Thread {  
     
	private Context context = null;
	private boolean networkAvailable = false;
	final PushChannelManager manager;
	
	public PushChannelThread(
	        PushChannelManager manager, String threadName, 
			Context context, boolean networkAvailable) {
		super(threadName);
		this.manager = manager;
        this.context = context;
		this.networkAvailable = networkAvailable;     
	}
	
	@Override
	public void run() {
		PushLogger.getInstance().logInfo("FuncMgr Service running.");
		
		if (this.context != null) {
			try {
				// Created once per process under wakeLockLock. Wake locks are reference-counted by
				// default, so overlapping threads each keep it held until their own release in
				// finally.
				synchronized (PushChannelManager.wakeLockLock) {
					if (PushChannelManager.wakeLock == null) {
						PowerManager mgr = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
						PushChannelManager.wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FUNC_MGR");
					}
				}

				PushLogger.getInstance().logInfo("Acquiring wakelock");
				PushChannelManager.wakeLock.acquire();
				
				List list = PushChannelManager.getInstance().getChannelList();
				if(list != null){
					PushChannelHandler channelHandler = null;
                    for(Iterator iterator = list.iterator();iterator.hasNext();){
                    	// Handlers are new objects on each pass, so pushMsg from an earlier
                    	// instance is not carried over; ids with no handler class are skipped.
                    	channelHandler = PushChannelManager.getInstance().createHandler((String)iterator.next());
                		if(channelHandler != null){
                			channelHandler.onNetworkComing(this.networkAvailable);
                		}
                    }
				}
			} catch (Exception e) {
			} finally {
				synchronized (PushChannelManager.wakeLockLock) {
					if (PushChannelManager.wakeLock != null) {
						PushLogger.getInstance().logInfo("Releasing wakelock");
						PushChannelManager.wakeLock.release();
					} else {
						PushLogger.getInstance().logInfo("Wakelock reference is null");
					}
				}
			}
		}
	}
}
