/*
 * Checks the adresource entry of each cloud version map against the zip file version stored in
 * preferences and, when the remote one compares higher, asks ZipDownloadManager to request that
 * resource. It always returns 0 and does no network check of its own.
 */
package com.ixvatra.security.update.advert;

import android.content.Context;
import android.util.ArrayMap;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.update.zipdownload.ZipDownloadLogger;
import com.ixvatra.security.update.zipdownload.ZipDownloadManager;

public class ZipDataHandler extends AdvItemBase {

	@Override
	public void setVersion(String version) {
	}

	/**
	 * Field initialisers run after the AdvItemBase constructor has registered this listener, so
	 * context is assigned only once that registration has happened.
	 */
	private Context context = MoSecurityApplication.getInstance().getApplicationContext();
	@Override
	public String getVersion() {
		PrefsManager prefsMgr = PrefsManager.getInstance(context);
		return prefsMgr.getZipFileVersion();
	}

	@Override
	public int onEvent(int nType,Object arg, Object objClass){
		if(nType == MonitorManager.TYPE_CLOUD_DATA_VERSION){
			if(arg != null && arg instanceof ArrayMap<?,?>){
				ZipDownloadLogger.getInstance().log("ItemDbDataReqVersion + type = TYPE_CLOUD_DATA_VERSION_INDEX");
				ArrayMap<String,String> m = (ArrayMap<String,String>)arg;
				String strVer = m.get(AdvConstants.RESOURCE_VERSION_KEY);
				// -1 keeps the request from firing when adresource is missing or empty.
				int nResult = -1;
				if(strVer != null && strVer.length() > 0){
					String localVersion = getVersion();
					ZipDownloadLogger.getInstance().log("need update zip from current = " + localVersion + " to target version = " + strVer);
					nResult = VersionUtils.compareVersions(strVer,  localVersion);
				}
				if(nResult > 0){
					ZipDownloadLogger.getInstance().log(" have later version of zip file ");
					//启动升级zip
					ZipDownloadManager.getInstance().requestAdResource(strVer);
				}
				
			}
		}
		return 0;
	}

}
