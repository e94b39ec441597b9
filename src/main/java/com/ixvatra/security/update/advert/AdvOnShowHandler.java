/*
 * Makes the same decision as the launch handler but for on-show advert data: the advonshow value
 * from the version map is compared with the version in preferences, and a remote version that
 * compares higher is passed to AdvOnShowManager.download. The stored version is written by
 * AdvOnShowManager on success, not by setVersion.
 */
package com.ixvatra.security.update.advert;

import android.util.ArrayMap;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.update.advert.manager.AdvOnShowManager;
import com.ixvatra.security.update.advert.manager.DebugLog;

public class AdvOnShowHandler extends AdvItemBase {

	@Override
	public void setVersion(String version) {

	}

	@Override
	public String getVersion() {
        PrefsManager prefsMgr = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
		return prefsMgr.getAdvOnshowDataVersion();
	}

	/**
	 * Always returns 1; only ArrayMap args of a cloud version event are examined.
	 */
	@Override
	public int onEvent(int nType, Object arg, Object objClass) {
		if (nType == MonitorManager.TYPE_CLOUD_DATA_VERSION) {
			if (arg != null && arg instanceof ArrayMap<?, ?>) {
				DebugLog.getInstance()
						.logDebug("ItemAdvOnShowReqVer + type = TYPE_CLOUD_DATA_VERSION_INDEX");
				ArrayMap<String, String> map = (ArrayMap<String, String>) arg;
				String strVer = map.get(AdvConstants.ON_SHOW_VERSION_KEY);
				// -1 means no usable remote version; only a positive comparison result leads to a
				// download.
				int nResult = -1;
				if (strVer != null && strVer.length() > 0) {
					String localVer = getVersion();
					DebugLog.getInstance().logDebug(
							"need update adv on show from current = "
									+ localVer + " to target version = "
									+ strVer);
					nResult = VersionUtils.compareVersions(strVer, localVer);
				}
				if (nResult > 0) {
					DebugLog.getInstance().logDebug(
							"on show have later version of zip file ");
					AdvOnShowManager.getInstance().download(strVer);
				}
			}
		}
		return 1;
	}

}
