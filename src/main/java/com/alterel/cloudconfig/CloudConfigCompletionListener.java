/*
 * Runs after a cloud update finishes. Each staged ".new" file replaces its live copy, and its
 * version from the cached main config is saved in preferences. The directory is then reloaded into
 * the cache through the manager, and the check time is recorded. It reads the updater and calls
 * tryLoadConfig of the owning CloudConfigManager, so the manager must have created its updater
 * first.
 */
package com.alterel.cloudconfig;

import android.content.Context;

import com.alterel.launcher.DebugLog;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class CloudConfigCompletionListener implements CloudConfigListener {
	
	final CloudConfigManager owner;

	CloudConfigCompletionListener(final CloudConfigManager owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onConfigUpdated() {
		
		DebugLog.logCloudCfg("get cloud Cfg completed");

        // Nothing happens unless the updater exists and loadMainConfig has cached a main config,
        // because the version lookup below needs that config.
        if (this.owner.updater != null && CloudCfgCache.getInstance().getListener() != null) {
        	Context context = MoSecurityApplication.getInstance().getApplicationContext();
        	ArrayList list = this.owner.updater.getUpdatedFiles();
        	for (Iterator it = list.iterator(); it.hasNext();) {
        		File f = (File)it.next();
        		String fileName = f.getName();
        		
        		// Only staged files are promoted. For example, cloud_config/main_cfg.new becomes
        		// cloud_config/main_cfg after any old copy is deleted.
        		if (fileName.endsWith(CloudConfigUpdater.TEMP_SUFFIX)) {
        			//将现有文件重命名
            		File destFile = new File(f.getParent() + "/" +
            			fileName.replace(CloudConfigUpdater.TEMP_SUFFIX, ""));
            		if (destFile.exists()) {
            			destFile.delete();
            		}
            		f.renameTo(destFile);
            		
            		// The version comes from the cached main config, in the section named after
            		// the promoted file. When no version is found, "0" is stored.
            		String version = CloudCfgCache.getInstance().getListener().getValue(
            			destFile.getName(), CloudConfigUpdater.VERSION_KEY);
            		PrefsManager.getInstance(context).setCloudCfgVersion(destFile.getName(),
            			version == null ? "0" : version);
        		}
        	}
        	// Reloading runs only after every staged file has been renamed, so the loader reads
        	// the new files.
        	this.owner.tryLoadConfig();
            // 保存最近一次的检查时间.
            PrefsManager.getInstance(context).setCloudUpdateTime(System.currentTimeMillis());
        }
	}
	
};
