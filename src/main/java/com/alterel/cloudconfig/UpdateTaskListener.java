/*
 * Executes the queued DownloadTask objects for CloudConfigUpdater, dispatching on their type to
 * the updater's download steps or to its listener.
 */
package com.alterel.cloudconfig;

import com.ixvatra.security.util.ScanListener;

class UpdateTaskListener implements ScanListener {
	
	final CloudConfigUpdater owner;

	UpdateTaskListener(final CloudConfigUpdater owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void process(Object sender) {
		handleTask((DownloadTask)sender);
	}

	public void handleTask(DownloadTask task) {
        // Tasks without a callback are dropped.
        if (task == null || task.callback == null) {
        	return;
        }
        
        switch (task.type) {
	        case 1:
	        case 4:
	        {
	        	// Clearing here starts a fresh set of staged files for this run, so files from an
	        	// earlier run are not promoted again.
	        	this.owner.updatedFiles.clear();
	        	this.owner.loadMainConfig(task.type, task.callback);
                break;
	        }
	        case 2:
	        {
	        	this.owner.fetchFile(task.type, task.callback, task.configKey);
                break;
	        }
	        // applyMainConfig posts type 5 after the file tasks, and it calls the completion
	        // listener.
	        case 5:
	        {
	        	if (this.owner.listener != null) {
	        		this.owner.listener.onConfigUpdated();
	        	}
	        	break;
	        }
	        default:
	        	break;
        }
	}
}
