/*
 * Decides whether launch-advert data must be fetched: on a cloud version event it compares the
 * map's advlaunch value with the version kept in preferences and, if the remote one compares
 * higher, asks AdvLaunchManager to download it. setVersion is empty because AdvLaunchManager
 * writes the stored version itself after a successful download.
 */
package com.ixvatra.security.update.advert;

import android.util.ArrayMap;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.update.advert.manager.AdvLaunchManager;
import com.ixvatra.security.update.advert.manager.DebugLog;

public class AdvLaunchHandler extends AdvItemBase {

	@Override
	public void setVersion(String version) {
		
	}

	@Override
	public String getVersion() {
        PrefsManager prefsMgr = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
		return prefsMgr.getAdvLaunchDataVersion();
	}
	/**
	 * Returns 1 for every event; non-version events and args that are not an ArrayMap are ignored.
	 */
	@Override
	public int onEvent(int nType ,Object arg , Object objClass ){
		if(nType == MonitorManager.TYPE_CLOUD_DATA_VERSION){
			if(arg != null && arg instanceof ArrayMap<?,?>){
				DebugLog.getInstance().logDebug("ItemAdvLaunchReqVer + type = TYPE_CLOUD_DATA_VERSION_INDEX");
				ArrayMap<String, String> map = (ArrayMap<String, String>)arg;
				String strVer = map.get(AdvConstants.LAUNCH_VERSION_KEY);
				// Stays -1 when the key is absent or empty, which keeps the download below from
				// starting.
				int nResult = -1;
				if(strVer != null && strVer.length()>0){
					String localVer = getVersion();
					DebugLog.getInstance().logDebug("need update adv launch from current = " + localVer + " to target version = " + strVer);
					nResult = VersionUtils.compareVersions(strVer, localVer);
				}
				if(nResult > 0){
					DebugLog.getInstance().logDebug(" have later version of zip file ");
					AdvLaunchManager.getInstance().download(strVer);
				}
			}
		}
		return 1;
	}
	
}
