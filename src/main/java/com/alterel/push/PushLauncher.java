package com.alterel.push;

import com.ixvatra.security.update.IniFile;

/**
 * Fetches push.php and shows the pushes it describes (see PushNotifier). Started by
 * PermanentService.
 */
public class PushLauncher {
	private static final String PUSH_CONFIG_FILE = "push.php";
	private PushNotifier pushNotifier = null;
	private PushDownloader configStore = new PushDownloader();
	
	public PushLauncher() {
	}
	
	public IniFile getUpdateConfig() {
		return configStore.getUpdateInfo();
	}
	
	/**
	 * A notifier is created only when preparation returns 0 and a config is available. Any other
	 * result means no pushes are shown.
	 */
	public void startPush() {		
		int nRet = configStore.prepareDownload(PUSH_CONFIG_FILE, PushDownloadMethod.METHOD_URLDOWNLOAD);
		if (0 == nRet) {
			IniFile pushConfig = getUpdateConfig();
			if (null != pushConfig) {
				pushNotifier = new PushNotifier();
				pushNotifier.setUpdateConfig(getUpdateConfig());
			}
		}
	}
}
