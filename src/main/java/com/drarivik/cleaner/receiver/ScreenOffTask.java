/*
 * Timer task that, once its delay has passed, notifies the main process through
 * MainProcessReceiver unless ScreenStateHolder reports the screen as active by then.
 */
package com.drarivik.cleaner.receiver;

import android.content.Context;

import java.util.TimerTask;

/**
 * 屏幕状态检测 任务
 *
 */
class ScreenOffTask extends TimerTask {

	final ScreenStateMonitor monitor;
	final Context context;
    
    ScreenOffTask(ScreenStateMonitor monitor,Context context){
    	this.monitor = monitor;
    	this.context= context;
    }
    
	@Override
	public void run() {
		if (ScreenStateHolder.getInstance().getState() != ScreenStateHolder.STATE_ACTIVE) {
			MainProcessReceiver.notifyMainProcess(context);
		}
	}
}
